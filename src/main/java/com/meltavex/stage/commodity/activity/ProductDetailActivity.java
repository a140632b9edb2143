/*
 * Shows one product's detail page. It fetches the goods detail and its comments through GoodsApi,
 * and the handler routes each response by its request code to parsers that fill the banner, name,
 * price, spec rows, installment choices and down-payment spinner. Spec clicks, period clicks,
 * down-payment choices and job-day picks all write into the shared JobSessionManager singleton
 * (selected goods, period, job days, down-payment tenths, down payment), and the price,
 * down-payment and monthly labels are recomputed from it. The buy button checks credit, stock and
 * login, and goBuy packs the session into JSON for OrderConfirmationActivity.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.BannerPagerAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.CommentPageManager;
import com.meltavex.stage.commodity.mainfragmentmangager.CommodityspecificationContent;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsDataParser;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsDetailParser;
import com.meltavex.stage.commodity.mainfragmentmangager.ImageBannerManager;
import com.meltavex.stage.commodity.mainfragmentmangager.SelectListener;
import com.meltavex.stage.commodity.mainfragmentmangager.ViewFactory;
import com.meltavex.stage.commodity.model.JobSchedule;
import com.meltavex.stage.commodity.model.JobSessionManager;
import com.meltavex.stage.commodity.model.JobTypeCache;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.views.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
public class ProductDetailActivity extends BaseAppActivity implements
		OnClickListener {
	/**
	 * Returned by getActivityName.
	 */
	private static final String TAG = "ProductDetailActivity";
	/**
	 * Set in initView and cleared in onDestroy only while it still points at that instance, so an
	 * older instance being destroyed does not wipe a newer one's reference.
	 */
	public static Activity context;

	private ViewPager imageViewPager;
	private TextView name, payment, yuegong, price;
	private LinearLayout tab_line, evaluation_line, guige;
	LinearLayout jobdays_line;
	private Spinner job_spinner;
	private ImageView hot, jianzhi;
	private RelativeLayout peizhicanshu;
	/**
	 * Stays null until the first successful 1082 response, and onResume uses that null to decide
	 * whether to fetch the detail.
	 */
	GoodsDetailParser detailParser;
	private ArrayList<View> imagePageViews = null;
	private ViewGroup imageCircleView = null;// 图片点容器
	private TextView introduction;
	/**
	 * Created in onResume just before the comment request, so its null check makes the comment
	 * fetch happen once per instance.
	 */
	CommentPageManager goodsEvaluationxmlParser;
	/**
	 * Rebuilt on every detail response; holds attrNames, goodsArray, supportPeriods, credit and
	 * the partial selection in selectedGoods.attrValues that spec clicks edit.
	 */
	GoodsDataParser specifications;

	CommodityspecificationContent commodityspecificationContent;
	ImageBannerManager slideLayout;
	private ViewFactory productContent;
	/**
	 * shoufuRatios holds the down-payment tenths currently offered, from getShoufuRatio; days
	 * holds the job-day labels, read by position in the job spinner listener.
	 */
	List shoufuRatios, days;
	/**
	 * Read from the "id" extra in initData; onResume calls initData before building the comment
	 * URL, so the id is set by then.
	 */
	String id;
	/**
	 * True after full payment (token 10) was picked, so the next partial choice can restore the
	 * longest period.
	 */
	Boolean paymentIsClosed = false;

	/**
	 * The request code given to GoodsApi.sendRequestWithList is matched here against msg.arg1:
	 * 1082 is the detail, 1081 the comments, 400 the credit refresh after login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1082) {
				stopLoad();
				// A REQUEST_FAILED body shows the retry view instead of parsing.
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					detailParser = new GoodsDetailParser();
					
					String error = detailParser.parseGoodsDetail(msg.obj
							.toString());
					// An empty error string means the parse succeeded.
					if (error.equals("")) {
						setData();
						// The same JSON is parsed twice: once for the detail fields, then for the
						// specification data.
						initSpecificationData(msg.obj.toString());
						
					} else {
						Toast.makeText(ProductDetailActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					initFailedView();
				}
			} else if (msg.arg1 == 1081) {
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					String error = goodsEvaluationxmlParser.parseCommentPage(msg.obj.toString());
					if (error.equals("")) {
						
						initGoodsEvaluation();
					} else {
						Toast.makeText(ProductDetailActivity.this, error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ProductDetailActivity.this, msg.obj
							.toString(), Toast.LENGTH_SHORT).show();
				}

			} else if (msg.arg1 == 400) {

				// Only the credit is read from this response. The selection is reapplied only when
				// the credit changed, because the offered down-payment ratios depend on it. With
				// no goods selected, setCurrentSpecificationEntity does nothing.
				stopLoad();
				int credits = specifications.parseCredit(msg.obj.toString());
				if (specifications.credit != credits) {
					specifications.credit = credits;
					setCurrentSpecificationEntity(JobSessionManager
							.getInstance().getSelectedGoods());
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// The shared caches are cleared before building views, so selections from an earlier
		// detail page do not carry over.
		JobTypeCache.clearSharedTypes();
		JobSessionManager.reset();
		initView();
	}

	@Override
	public void onResume() {
		if (detailParser == null) {
			// initData must run before the comment request below, because it sets the id that
			// buildAppraiseUrl reads.
			initData(1082);
		}
		if (goodsEvaluationxmlParser == null) {
			goodsEvaluationxmlParser = new CommentPageManager();
			GoodsApi.sendRequestWithList(GoodsApi.buildAppraiseUrl(id),goodsEvaluationxmlParser.getCommentPage().buildPageParams(),
			1081, handler);
		}
	
		// isGoBuy is set when buy was tapped without a token. Coming back with a token shows the
		// loading layout and refetches the detail with code 400 to pick up the user's credit.
		if (isGoBuy) {
			isGoBuy = false;
			if (BaseApplication.userSession.getToken() != null) {
				loadingLine.setVisibility(View.VISIBLE);
				initData(400);
			}
		}
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// buy_now is the only fixed id; every other click comes from a spec RadioButton whose tag
		// is its attribute index in selectedGoods.attrValues.
		switch (v.getId()) {
		case R.id.buy_now:
			// Once getShoufuRatio has set isOptional to false, buying is refused with the credit
			// toast.
			if (isOptional) {
				try {
					// Any exception while reading the stock, such as a missing detail, is treated
					// as out of stock.
					if (detailParser.getDetail().stock.equals("0")) {
						Toast.makeText(this, "该商品暂时无货", Toast.LENGTH_SHORT).show();
					} else {
						try {
							if (BaseApplication.userSession.getToken() == null) {
								isGoBuy = true;
								Intent i = new Intent(this,LoginActivity.class);
								context.startActivity(i);
							
							} else {
								goBuy();
							}
						} catch (Exception e) {
							// A failure while checking the token is treated as not logged in, and
							// the user is sent to log in.
							isGoBuy = true;
							Intent i = new Intent(this,LoginActivity.class);
							context.startActivity(i);
						}
					}
				} catch (Exception ex) {
					Toast.makeText(this, "该商品暂时无货", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "您的信用额度不足", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Spec clicks are ignored until the down-payment spinner has been built.
			if (commodityspecificationContent.downPaymentAdapter != null) {
				// Clicking the value already chosen for that attribute deselects it; any other
				// value replaces it. clearSpec runs first in both cases so the row ends with at
				// most one checked button.
				if (specifications.selectedGoods.attrValues[Integer.parseInt(v
						.getTag().toString())] != null
						&& specifications.selectedGoods.attrValues[Integer
								.parseInt(v.getTag().toString())].trim()
								.equals(((RadioButton) v).getText().toString()
										.trim())) {
					commodityspecificationContent.clearSpec(v.getTag()
							.toString());
					((RadioButton) v).setChecked(false);
					specifications.selectedGoods.attrValues[Integer.parseInt(v
							.getTag().toString())] = null;
				} else {
					commodityspecificationContent.clearSpec(v.getTag()
							.toString());
					((RadioButton) v).setChecked(true);
					specifications.selectedGoods.attrValues[Integer.parseInt(v
							.getTag().toString())] = ((RadioButton) v)
							.getText().toString();
				}

				JobSchedule[] currentGoodsArray = specifications
						.filterGoods();
				// Exactly one matching goods with every attribute filled selects that goods. One
				// match with some attribute still null, or zero or several matches, clears the
				// session's goods and job days and blanks the payment labels.
				if (currentGoodsArray.length == 1) {
					boolean selected = true;
					for (String skey : specifications.selectedGoods.attrValues) {
						if (skey == null) {
							selected = false;
							break;
						}
					}

					if (!selected) {
						JobSessionManager.getInstance()
								.setSelectedGoods((JobSchedule) null);
						JobSessionManager.getInstance().setJobDays(0);
						price.setText("售价:￥");
						yuegong.setText("");
						payment.setText("");
						commodityspecificationContent.downPaymentLabel.setText("");
						jobdays_line.setVisibility(View.GONE);
						// With null goods, getShoufuRatio returns [0].
						shoufuRatios = getShoufuRatio(null);
						commodityspecificationContent.updateSpinner(shoufuRatios,
								-1);
					} else {
						setCurrentSpecificationEntity(currentGoodsArray[0]);
					}
				} else {

					yuegong.setText("");
					payment.setText("");
					commodityspecificationContent.downPaymentLabel.setText("");
					JobSessionManager.getInstance().setSelectedGoods((JobSchedule) null);
					JobSessionManager.getInstance().setJobDays(0);
					price.setText("售价:");
				}

				
				// After each change the rows are told which values still match some goods.
				commodityspecificationContent.applyAvailability(specifications.attrNames,
						specifications.groupGoodsByAttr());
			}

			break;
		}
	}

	private void initView() {
		// The static context is used later by buy_now.
		context = this;
		yuegong = (TextView) findViewById(R.id.tvYuegong);
		payment = (TextView) findViewById(R.id.tv_payment);
		jobdays_line = (LinearLayout) findViewById(R.id.jobdays_line);
		job_spinner = (Spinner) findViewById(R.id.job_spinner);
		// A job-day pick stores the parsed day count, then recomputes the ratios for the new price
		// and resets the ratio spinner to index 0.
		job_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView arg0, View arg1, int arg2,
					long arg3) {
			
				
				JobSessionManager.getInstance().setJobDays(getDay((String) 
			
						days.get(arg2)	));
				
				shoufuRatios = getShoufuRatio(JobSessionManager.getInstance().getSelectedGoods());
				commodityspecificationContent.updateSpinner(shoufuRatios, 0);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView arg0) {
			}
		});
	
		hot = (ImageView) findViewById(R.id.hot);
		jianzhi = (ImageView) findViewById(R.id.jianzhi);
		imageCircleView = (ViewGroup) findViewById(R.id.viewGroup);
		imageViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.PageLayout);
		// The banner frame is made square, screen width by screen width.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams params = new LayoutParams(screenWidth, screenWidth);
		frameLayout.setLayoutParams(params);
		loadingLine = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingFailed = (RelativeLayout) findViewById(R.id.loadingFailed);
		name = (TextView) findViewById(R.id.productName);
		introduction = (TextView) findViewById(R.id.productIntroduction);
		price = (TextView) findViewById(R.id.tv_price);
		tab_line = (LinearLayout) findViewById(R.id.tab_line);
		peizhicanshu = (RelativeLayout) findViewById(R.id.peizhicanshu);
		guige = (LinearLayout) findViewById(R.id.guige);

		commodityspecificationContent = new CommodityspecificationContent(this);
		productContent = new ViewFactory(this);
		evaluation_line = (LinearLayout) findViewById(R.id.evaluation_line);
		// A "parttimeName" extra swaps the hot badge for the part-time badge; startPrompt later
		// shows this stored value.
		JobSessionManager.lastValue = getIntent()
				.getStringExtra("parttimeName");
		if (JobSessionManager.lastValue != null) {
			hot.setVisibility(View.GONE);
			jianzhi.setVisibility(View.VISIBLE);
		}

		// The loading layout stays up until the handler's stopLoad on the detail response.
		startLoad();
	}

	/**
	 * Defaults the session to the first goods and the longest period (the last supportPeriods
	 * entry). The period is set before the job days because getDefaultJobDays reads it, and both
	 * are set before getShoufuRatio because the price depends on them.
	 */
	private void initOrderForm() {
		JobSessionManager.getInstance().setSelectedGoods(specifications.goodsArray[0]);
		name.setText(JobSessionManager.getInstance().getSelectedGoods().goodsName);
		JobSessionManager.getInstance().setPeriod(
				specifications.supportPeriods[specifications.supportPeriods.length - 1]);
		JobSessionManager.getInstance().setJobDays(JobSessionManager.getInstance().getSelectedGoods().getDefaultJobDays(
				JobSessionManager.getInstance().getPeriod()));

		shoufuRatios = getShoufuRatio(JobSessionManager.getInstance().getSelectedGoods());
		if (shoufuRatios.size() > 0) {
			JobSessionManager.getInstance().setDownPaymentTenths(shoufuRatios.get(0) + "");
		}
		// An empty image list stores "" so the goods image URL is never left unset.
		if (detailParser.getDetail().imageUrls.length == 0) {
			JobSessionManager.getInstance().setGoodsImageUrl("");
		} else {
			JobSessionManager.getInstance().setGoodsImageUrl(detailParser.getDetail().imageUrls[0]);
		}
	}

	

	/**
	 * The price comes from getPrice with the session's job days and period, so those must be set
	 * before this is called. The result is formatted to two decimals and also stored as the
	 * session's down payment.
	 */
	final void downPayment(TextView tv, Integer token, JobSchedule job) {

		// Down payment is the price times token tenths. For example, a price of 1999 with token 3
		// gives 1999 / 10 * 3 = 599.70. monthPayment reads this value back from the session's down
		// payment.
		String nfs = new DecimalFormat("##0.00").format(Float.parseFloat(job
				.getPrice(JobSessionManager.getInstance().getJobDays(), JobSessionManager.getInstance()
						.getPeriod()))
				/ 10 * token);
		JobSessionManager.getInstance().setDownPayment(nfs);
		tv.setText("￥" + nfs);
	}

	/**
	 * Adds the down-payment spinner; each choice arrives in select as a token in tenths, and
	 * isOptional is passed through to the view.
	 */
	private void initShouFuRatio(JobSchedule job) {
		tab_line.addView(commodityspecificationContent.createSpinnerView(shoufuRatios, this,
				new SelectListener() {
					@Override
					public void select(TextView tv, Integer token) {

						// Token 0 also falls through to the else branch below, which stores tenths
						// 0 again and writes a down payment of 0.00 when goods are selected.
						if (token == 0) {
							tv.setText("");

							commodityspecificationContent.enableInstallments();
							JobSessionManager.getInstance().setDownPaymentTenths(0 + "");
							monthPayment();
						}

						// Token 10 is full payment: installments are reset, the period is forced
						// to 1 and isJob "1" hides the job days.
						if (token == 10) {
							commodityspecificationContent.resetInstallments();
							paymentIsClosed = true;
							JobSessionManager.getInstance().setDownPaymentTenths(token + "");
							JobSessionManager.getInstance().setPeriod(1 + "");
							if (JobSessionManager.getInstance().getSelectedGoods().isJob
									.equals("1")) {
								jobdays_line.setVisibility(View.GONE);
								JobSessionManager.getInstance().setJobDays(0);
							}
							downPayment(commodityspecificationContent.downPaymentLabel, 10,
									JobSessionManager.getInstance().getSelectedGoods());

							monthPayment();

						} else {
							commodityspecificationContent.enableInstallments();
							// Leaving full payment restores the longest period, both in the
							// installment view and in the session.
							if (paymentIsClosed) {
								paymentIsClosed = false;
								commodityspecificationContent
										.checkInstallment(specifications.supportPeriods.length - 1);
								JobSessionManager.getInstance().setPeriod(
										specifications.supportPeriods[specifications.supportPeriods.length - 1]);
							}
							if (JobSessionManager.getInstance().getSelectedGoods() != null) {
								JobSessionManager.getInstance().setDownPaymentTenths(token + "");
								if (JobSessionManager.getInstance().getSelectedGoods().isJob
										.equals("1")) {
									// Rebuilds the job-day list that full payment hid.
									if (jobdays_line.getVisibility() == View.GONE) {
										setJobDays(JobSessionManager
												.getInstance().getSelectedGoods());
									}
									
								}
								downPayment(commodityspecificationContent.downPaymentLabel, token,
										JobSessionManager.getInstance().getSelectedGoods());
								monthPayment();
							}

						}
					}

				}, isOptional));
	}

	/**
	 * A null argument does nothing. Otherwise this selects the goods, picks its default job days,
	 * resets the period to the longest one and offers the first allowed ratio.
	 */
	void setCurrentSpecificationEntity(JobSchedule currentGoods) {

		if (currentGoods != null) {
			JobSessionManager.getInstance().setSelectedGoods(currentGoods);

			// The job days are taken from the period still in place from before. The session
			// is then reset to the longest period, so this order matters.
			JobSessionManager.getInstance().setJobDays(JobSessionManager.getInstance().getSelectedGoods()
					.getDefaultJobDays(
							JobSessionManager.getInstance().getPeriod()));

			JobSessionManager.getInstance().setPeriod(
					specifications.supportPeriods[specifications.supportPeriods.length - 1]);
			commodityspecificationContent.checkInstallment(specifications.supportPeriods.length - 1);

			shoufuRatios = getShoufuRatio(JobSessionManager.getInstance().getSelectedGoods());
			// getShoufuRatio never returns an empty list for non-null goods, so get(0) always has
			// an element.
			JobSessionManager.getInstance().setDownPaymentTenths(shoufuRatios.get(0) + "");
			if (currentGoods.isJob.equals("1")) {
				jobdays_line.setVisibility(View.VISIBLE);
				// Only the non-job branch refreshes the ratio spinner here; for job goods,
				// setJobDays resets the job-day spinner, whose item-selected listener refreshes
				// it.
				setJobDays(currentGoods);
		
			} else {
				jobdays_line.setVisibility(View.GONE);
				JobSessionManager.getInstance().setJobDays(0);
				
				commodityspecificationContent.updateSpinner(shoufuRatios, 0);
			}
			name.setText(currentGoods.goodsName);
		}
	}

	/**
	 * Builds one banner page and one padded indicator dot per image URL. The introduction is
	 * hidden, and the parameters row is hidden when paramContent is empty.
	 */
	void setData() {
		if (detailParser.getDetail() != null) {
			slideLayout = new ImageBannerManager(this);
			imagePageViews = new ArrayList();
			name.setText(detailParser.getDetail().name);
			introduction.setVisibility(View.GONE);
			introduction.setText(detailParser.getDetail().introduction);
		
			price.setText("售价: ￥" + detailParser.getDetail().price);
			slideLayout.setIndicatorCount(detailParser.getDetail().imageUrls.length);

			for (int i = 0; i < detailParser.getDetail().imageUrls.length; i++) {
				imagePageViews
						.add(slideLayout.createImageItem(detailParser.getDetail().imageUrls[i], null));
				slideLayout.createIndicator(i);
				imageCircleView.addView(slideLayout.wrapWithPadding(
						slideLayout.getIndicators()[i], 10, 10));
			}
			// 设置Adapter
			imageViewPager.setAdapter(new BannerPagerAdapter(imagePageViews));

			imageViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageSelected(int arg0) {
							// Marks the selected page's dot focused and every other dot unfocused;
							// for example, with three images and page 1 selected, dot 1 is focused
							// and dots 0 and 2 are not.
							slideLayout.setCurrentIndex(arg0);
							for (int i = 0; i < slideLayout.getIndicators().length; i++) {
								slideLayout.getIndicators()[arg0]
										.setBackgroundResource(R.drawable.page_indicator_focused);
								if (arg0 != i) {
									slideLayout.getIndicators()[i]
											.setBackgroundResource(R.drawable.page_indicator_unfocused);
								}
							}
						}
					});
			if (detailParser.getDetail().paramContent.equals("")) {
				peizhicanshu.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Adds the comment summary view; tapping it opens AllEvaluationActivity with the product name
	 * and goods id, read at tap time.
	 */
	void initGoodsEvaluation() {
		
		evaluation_line.addView(productContent.createEvaluationView(goodsEvaluationxmlParser.getCommentPage().typeName, JobTypeCache.getSharedTypes(),  new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailActivity.this, AllEvaluationActivity.class);
				intent.putExtra("name", detailParser.getDetail().name);
				intent.putExtra("goodsId", id);
				startActivity(intent);
			}
		}));
		
		    
	}
	
	
	
	/**
	 * The specification UI is built only when the response has both attribute names and goods; the
	 * value map keyed by attribute name is built first, because setSpecificationData reads it.
	 */
	final void initSpecificationData(String json) {
		specifications = new GoodsDataParser();
		String error = specifications.parseGoodsResponse(json);
		if (error.equals("")) {

			if (specifications.attrNames != null
					&& specifications.goodsArray != null) {
				specifications.attrValueMap = specifications.buildValueMap(
						specifications.attrNames, specifications.goodsArray);
				setSpecificationData();
			}
		} else {
			Toast.makeText(ProductDetailActivity.this, error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * initOrderForm runs first so the session already has goods, period and ratios when the
	 * spinner is built. Spec rows are tagged with their index, and the selection is seeded with a
	 * copy of the first goods' attribute values so that goods starts out selected.
	 */
	private void setSpecificationData() {
		initOrderForm();
		guige.removeAllViews();
		for (int i = 0; i < specifications.attrNames.length; i++) {
			
			guige.addView(commodityspecificationContent.createSpecRow(i + "",
					specifications.attrNames[i],
					specifications.attrValueMap.get(specifications.attrNames[i]),
					ProductDetailActivity.this));
		}
		
		guige.addView(commodityspecificationContent.createInstallmentView(
				specifications.supportPeriods, new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The button's tag is the period string.
						JobSessionManager.getInstance().setPeriod(
								v.getTag().toString());
						if (JobSessionManager.getInstance().getSelectedGoods() != null) {
							// For non-job goods, unchanged ratios only need the down payment and
							// monthly payment recomputed with the current tenths; changed ratios
							// replace the list and reset the spinner to index 0. For job goods,
							// the job-day list is rebuilt for the new period instead.
							if (!JobSessionManager.getInstance().getSelectedGoods().isJob.equals("1")) {
								List currentShoufuRatios = getShoufuRatio(JobSessionManager.getInstance().getSelectedGoods());
								
								if (shoufuRatios.equals(currentShoufuRatios)) {
									
									downPayment(
											commodityspecificationContent.downPaymentLabel,
											Integer.parseInt(JobSessionManager
													.getInstance().getDownPaymentTenths()),
											JobSessionManager.getInstance().getSelectedGoods());
									monthPayment();
								} else {
									shoufuRatios = currentShoufuRatios;
									commodityspecificationContent.updateSpinner(
											shoufuRatios, 0);
								}

							} else {
								setJobDays(JobSessionManager.getInstance().getSelectedGoods());
							}

						}

					}
				}));
		commodityspecificationContent.checkInstallment(specifications.supportPeriods.length - 1);
		initShouFuRatio(JobSessionManager.getInstance().getSelectedGoods());
		if (specifications.attrValueMap != null) {
			specifications.selectedGoods = new JobSchedule();
			specifications.selectedGoods.attrValues = new String[specifications.goodsArray[0].attrValues.length];

			for (int i = 0; i < specifications.selectedGoods.attrValues.length; i++) {
				specifications.selectedGoods.attrValues[i] = specifications.goodsArray[0].attrValues[i];
			}
		}
		
		commodityspecificationContent.applyAvailability(specifications.attrNames,
				specifications.groupGoodsByAttr());
	}
	/**
	 * Tapping the failure layout shows loading again and re-requests the detail with code 1082.
	 */
	final void initFailedView() {
		loadingFailed.setVisibility(View.VISIBLE);
		loadingFailed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
				initData(1082);
			}
		});
	}

	/**
	 * Turned false by getShoufuRatio when job goods leave no ratio; buy_now reads it.
	 */
	private Boolean isOptional = true;

	/**
	 * Checks selected goods, then period, then down-payment tenths, showing a toast for the first
	 * one missing.
	 */
	private void goBuy() {
		if (JobSessionManager.getInstance().getSelectedGoods() == null) {
			Toast.makeText(ProductDetailActivity.this, "请选择产品的规格参数",Toast.LENGTH_SHORT).show();
		} else if (JobSessionManager.getInstance().getPeriod() == null || JobSessionManager.getInstance().getPeriod()
				.equals("")) {
			Toast.makeText(ProductDetailActivity.this, "请选择分期数",Toast.LENGTH_SHORT).show();
		} else if (JobSessionManager.getInstance().getDownPaymentTenths() == null || JobSessionManager.getInstance().getDownPaymentTenths()
				.equals("")) {
			Toast.makeText(ProductDetailActivity.this, "请选择首付比例",Toast.LENGTH_SHORT).show();
		} else {
			// 下单页读 orderdetail、goodsdetail，与 H5 商品页交给 goGoodsVerify 的相同：取自已选的规格、分期数和首付
			JobSessionManager session = JobSessionManager.getInstance();
			try {
				// Tenths become a percent; for example, 3 gives 30.
				int percent = Integer.parseInt(session.getDownPaymentTenths()) * 10;
				JSONObject order = new JSONObject().put("goods_id", session.getSelectedGoods().goodsId)
						.put("period", session.getPeriod()).put("first_pay_percent", percent);
				JSONObject goods = new JSONObject().put("goods_name", session.getSelectedGoods().goodsName)
						.put("goods_price", session.getSelectedGoods().getPrice(session.getJobDays(), session.getPeriod()))
						.put("first_pay_percent", percent).put("first_pay", session.getDownPayment())
						.put("period", session.getPeriod()).put("month_pay", yuegong.getText().toString())
						.put("job_price", "").put("goods_img", session.getGoodsImageUrl());
				Intent intent = new Intent(this, OrderConfirmationActivity.class);
				intent.putExtra("orderdetail", order.toString());
				intent.putExtra("goodsdetail", goods.toString());
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Offers the goods' ratios that the credit allows. With a price of 2000 and a credit of 500: f
	 * = 1500 / 2000 = 0.75, so the allowed tenths are i ≥ 7.5, that is 8, 9 and 10; goods ratios
	 * [0, 3, 5, 8, 10] then give [8, 10]. A negative credit is clamped to 0, which leaves only 10
	 * allowed. Null goods give [0].
	 */
	List getShoufuRatio(JobSchedule goods) {
		List currentShoufuRatios = new ArrayList();
		if (goods != null) {
			List allowed_shoufuRatios = new ArrayList();
			float fee = Float.parseFloat(goods.getPrice(JobSessionManager
					.getInstance().getJobDays(), JobSessionManager.getInstance()
					.getPeriod()));

			if (specifications.credit < 0) {
				specifications.credit = 0;
			}

			float f = (fee - specifications.credit) / fee;
			for (int i = 0; i <= 10; i++) {
				if (1.0 * i >= 10 * f) {
					allowed_shoufuRatios.add(i);
				}
			}
			for (Integer i : goods.downPaymentTenths) {
				int index = allowed_shoufuRatios.size() - 1;
				if (index < 0) {
					index = 0;
				}
				// A goods ratio is kept when it lies between the smallest and the largest allowed
				// tenths.
				if (allowed_shoufuRatios.size() > 0
						&& i >= (Integer) allowed_shoufuRatios.get(0)
						&& i <= (Integer) allowed_shoufuRatios.get(index)) {
					currentShoufuRatios.add(i);
				}
			}
			// When isJob is "1" the last offered ratio is dropped. If nothing is left, 0 is offered and
			// isOptional turns false, so buy_now shows the insufficient-credit toast from then on.
			if (goods.isJob.equals("1")) {
				if (currentShoufuRatios.size() > 0) {
					currentShoufuRatios.remove(currentShoufuRatios.size() - 1);
				}
				if (currentShoufuRatios.size() == 0) {
					currentShoufuRatios.add(0);
					isOptional = false;
				}
			} else {
				if (currentShoufuRatios.size() == 0) {
					// Non-job goods with no ratio left fall back to full payment, 10.
					currentShoufuRatios.add(10);
				}
			}

		} else {
			currentShoufuRatios.add(0);
		}
		return currentShoufuRatios;
	}

	/**
	 * The monthly payment is (price − down payment) / period; for example, (1999 − 599.70) / 12 =
	 * 116.61. A result of 0.00, as after full payment, drops the "*N期" suffix. A parse failure
	 * leaves the monthly labels as they were, although the price label has already been updated.
	 */
	void monthPayment() {
		price.setText("售价:￥"
				+ JobSessionManager.getInstance().getSelectedGoods().getPrice(JobSessionManager.getInstance()
						.getJobDays(), JobSessionManager.getInstance().getPeriod()));
		DecimalFormat df = new DecimalFormat("##0.00");
		try {
			String yuegong = df.format((Float.parseFloat(JobSessionManager
					.getInstance().getSelectedGoods().getPrice(JobSessionManager.getInstance()
							.getJobDays(), JobSessionManager.getInstance()
							.getPeriod())) - (Float
					.parseFloat(JobSessionManager.getInstance().getDownPayment())))
					/ Integer.parseInt(JobSessionManager.getInstance()
							.getPeriod()));
			if (yuegong.equals("0.00")) {
				this.yuegong.setText(yuegong + "");
				payment.setText("");
			} else {
				this.yuegong.setText(yuegong + "");
				payment.setText("*" + JobSessionManager.getInstance().getPeriod() + "期");
			}

		} catch (Exception e) {

		}
	}

	/**
	 * A view tagged "0" opens the detail HTML; any other tag opens the parameter HTML, both in
	 * ProductDetailWebActivity.
	 */
	public void startDetail(View v) {
		Intent intent = new Intent(this, ProductDetailWebActivity.class);
		if (v.getTag().toString().equals("0")) {
			intent.putExtra("title", "商品详情");
			intent.putExtra("data", detailParser.getDetail().detailContent);
		} else {
			intent.putExtra("title", "配置参数");
			intent.putExtra("data", detailParser.getDetail().paramContent);
		}
		startActivity(intent);
	}

	/**
	 * Shows the part-time name stored from the intent. The dialog is not cancelable, but a first
	 * Back press dismisses it through the key listener.
	 */
	public void startPrompt(View v) {

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setMessage("您之前想通过兼职购模式购买此商品时选择的兼职工种为："
				+ JobSessionManager.lastValue);
		builder.setTitle("兼职说明");
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});

		Dialog dialog = builder.create();

		dialog.show();

	}

	@Override
	protected void onDestroy() {
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * The day list depends on the current period, so the period must be set first. The job days
	 * are also written directly from defaultJobDaysIndex instead of waiting for the listener.
	 */
	void setJobDays(JobSchedule job) {
		jobdays_line.setVisibility(View.VISIBLE);
		 days = job.buildJobDaysList(JobSessionManager.getInstance()
				.getPeriod());
			
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, days);
		// The adapter is cleared before the new one is set, then defaultJobDaysIndex picks the item that
		// sets the job days.
		job_spinner.setAdapter(null);
		job_spinner.setAdapter(adapter);
		job_spinner.setSelection(job.defaultJobDaysIndex);
		JobSessionManager.getInstance().setJobDays(
				getDay((String) days.get(job.defaultJobDaysIndex)));
	}

	/**
	 * "不需要兼职" maps to 0; any other label has its "天兼职" suffix stripped and is parsed, for example
	 * "15天兼职" gives 15. Other text throws NumberFormatException.
	 */
	int getDay(String item) {
		if (item.equals("不需要兼职")) {
			return 0;
		} else {
			return Integer.parseInt(item.replace("天兼职", ""));
		}
	}

	/**
	 * The code argument is used only for the logged-in request; without a token the detail is
	 * always requested with 1082. The logged-in request sends uid and token as parameters.
	 */
	void initData( int code1082){
		id = getIntent().getStringExtra("id");
		if (BaseApplication.userSession.getToken() == null) {
			GoodsApi.sendRequestWithList(
					GoodsApi.goodsDetailUrl(id), null,1082, handler);
		}
		else
		{
			List params = new ArrayList();
			params.add(new BasicNameValuePair("uid", BaseApplication.userSession.getUid() + ""));
			params.add(new BasicNameValuePair("token", BaseApplication.userSession.getToken()));
			
			
			GoodsApi.sendRequestWithList(
			GoodsApi.goodsDetailUserUrl(id), params,
			code1082, handler);
		}
	}
	
	
	/**
	 * Set when buy is tapped without a login; onResume clears it after returning.
	 */
	private Boolean isGoBuy=false;

}
