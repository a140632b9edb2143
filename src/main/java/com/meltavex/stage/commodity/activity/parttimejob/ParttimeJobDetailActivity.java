/*
 * Shows the details of one part-time job and runs the flow for applying to it. onCreate binds the
 * views and requests the detail using the launching intent's id. The shared handler routes each
 * reply by msg.arg1: a detail reply fills the views, a resume reply decides the next step, and a
 * submit reply confirms the application. When a logged-in user taps apply, the resume is fetched
 * first. A blank name opens the resume editor, a resume with no agreements opens the protocol
 * screen, and any other resume goes to submit, which sends the application built from the loaded
 * jobdetail. One mLoadingDialog covers these requests and is dismissed on every reply path except
 * the one that goes on to submit.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.ParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.commodity.activity.BaseActivity;
import com.meltavex.stage.commodity.model.JobDetail;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.JobXmlParser;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.my.model.JobResume;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MyJobResumeDetailActivity;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.views.SkillRatingBar;

/**
 * 商品兼职详情界面
 * @Title: ParttimeJobDetailActivity.java
 * @Package com.meltavex.stage.commodity.activity.parttimejob
 */
public class ParttimeJobDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * setData fills these from the parsed JobDetail, and initView sets the header text in title.
	 */
	private TextView title, commodityName, quyu, time, businessman, region,
			worktime, wage, element;
	/**
	 * The three rating bars, the three value labels and the three name labels below form three
	 * skill slots, which initSkill fills in order.
	 */
	private SkillRatingBar ratingbar1,ratingbar2,ratingbar3;
	private TextView value_experience,executive_force,communication;
	private TextView textView1,textView2,textView3;
	private Button next_btn;//申请兼职

	/**
	 * isJobResume replaces this dialog with a new one that carries the submit text, so any later
	 * detail reload shows that text too.
	 */
	LoadingDialog mLoadingDialog;
	int skillIndex = 0;//根据这个值判断是填充技能一二三中的哪一个
	/**
	 * This stays null until a detail reply parses, and submit checks it before sending.
	 */
	private JobDetail jobdetail;

	private JobXmlParser jobParser;


	/**
	 * The handler is created while the activity is constructed, so it uses the main thread's
	 * Looper and view updates here run on the UI thread. Each reply carries the request code in
	 * msg.arg1 and either the response text or Constants.REQUEST_FAILED in msg.obj.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == RequestCodes.JOB_DETAIL){
				mLoadingDialog.dismiss();
				// A failed request is signalled by the REQUEST_FAILED text itself, and that same
				// text is what the toast shows.
				if(!msg.obj.toString().equals(Constants.REQUEST_FAILED)){
					initContent(msg.obj.toString());
				}else{
					Toast.makeText(ParttimeJobDetailActivity.this, Constants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.arg1 == RequestCodes.SUBMIT_JOB){
				mLoadingDialog.dismiss();
				if(!msg.obj.toString().equals(Constants.REQUEST_FAILED)){
					isSumbitSuccsse(msg.obj.toString());
				}else{
					Toast.makeText(ParttimeJobDetailActivity.this, Constants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.arg1 == RequestCodes.JOB_RESUME){
				if(!msg.obj.toString().equals(Constants.REQUEST_FAILED)){
					try {
						JobResume jobresume = JsonResolveUtils.getMyJobResumeInfo(msg.obj.toString()) ;
						// A null resume or an id of 0 takes the else branch, which passes the
						// resume, even when null, to the resume editor.
						if(jobresume != null && jobresume.id != 0 ){
							if(jobresume.getName().equals("")){
								mLoadingDialog.dismiss();
								startJobResume(jobresume);
							}else{
								// A resume with a name but no agreements opens the protocol screen
								// instead of submitting.
								if(jobresume.getAgreements() == null || jobresume.getAgreements().size() == 0){
									mLoadingDialog.dismiss();
									startActivity(PartTimeProtocolActivity.class);
								}else{
									submit(jobresume);
								}
							}
						}else{
							mLoadingDialog.dismiss();
							startJobResume(jobresume);
						}
					} catch (ParseException e) {
						e.printStackTrace();
						mLoadingDialog.dismiss();
						Toast.makeText(ParttimeJobDetailActivity.this, Constants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
					}

				}else{
					mLoadingDialog.dismiss();
					Toast.makeText(ParttimeJobDetailActivity.this, Constants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/***
	 * 返回技能对应的drawable图片
	 * @param drawableId
	 * @return
	 */
	private Drawable getDrawableId(int drawableId){
		// Turns an index from ParttimeColor.getName into one of six star drawables. Any index
		// outside 0 to 5 returns null, and that null is passed on to setSkill as it is.
		Drawable drawable = null;

		switch (drawableId) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_cc);
			break;
		case 1:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_cm);
			break;
		case 2:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_cp);
			break;
		case 3:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_bz);
			break;
		case 4:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_sp);
			break;
		case 5:
			drawable = getResources().getDrawable(R.drawable.area_rating_star_sz);
			break;
		}
		return drawable ;

	}

	/**
	 * parseError returning "" means the reply has no error, so the detail is parsed and shown; any
	 * other text is shown as a toast and jobdetail keeps its previous value.
	 */
	final	void initContent(String xml){
		jobParser = new JobXmlParser() ;
		String result = jobParser.parseError(xml);
		if(result.equals("")){
			  jobdetail = jobParser.parseJobDetail(xml);
			  setData();
		}else{
			Toast.makeText(ParttimeJobDetailActivity.this, result, Toast.LENGTH_SHORT).show();
		}

	}

	private void initData() {
		mLoadingDialog.show();
		// The job id comes from the launching intent's int extra "id" and defaults to 0.
		JobRequestSender.send(RequestCodes.JOB_DETAIL_URL, RequestCodes.jobDetailParams(getIntent().getIntExtra("id", 0)), RequestCodes.JOB_DETAIL, handler);
	}

	private void initSkill(){
		// skillIndex is reset so that a reload starts again at slot one. Skills are walked in list
		// order, those with value 0 are skipped, and the first three nonzero ones go to slots one,
		// two and three. For example, values [0,3,5,2,4] fill the slots with 3, 5 and 2, while the
		// 4 only increments skillIndex.
		skillIndex = 0;
		for (int i = 0; i < jobdetail.skills.size(); i++) {
			if(jobdetail.skills.get(i).value != 0){
				switch (skillIndex) {
				case 0:
					textView1.setText(jobdetail.skills.get(i).name);
					ratingbar1.setSkill(jobdetail.skills.get(i).value, getDrawableId(ParttimeColor.getName(jobdetail.skills.get(i).name)));
					value_experience.setText("+"+jobdetail.skills.get(i).value);
					skillIndex++;
					break;
				case 1:
					textView2.setText(jobdetail.skills.get(i).name);
					ratingbar2.setSkill(jobdetail.skills.get(i).value, getDrawableId(ParttimeColor.getName(jobdetail.skills.get(i).name)));
					executive_force.setText("+"+jobdetail.skills.get(i).value);
					skillIndex++;
					break;
				case 2:
					textView3.setText(jobdetail.skills.get(i).name);
					ratingbar3.setSkill(jobdetail.skills.get(i).value, getDrawableId(ParttimeColor.getName(jobdetail.skills.get(i).name)));
					communication.setText("+"+jobdetail.skills.get(i).value);
					skillIndex++;
					break;
				default:
					skillIndex++;
					break;
				}
			}
		}

	}

	private void initView() {
		// The dialog is created here, so initView must run before initData shows it, which is the
		// order onCreate uses.
		mLoadingDialog = new LoadingDialog(this, "正在加载详情,请稍候...");
		commodityName = (TextView) findViewById(R.id.commodity_name);
		quyu = (TextView) findViewById(R.id.quyu);
		time = (TextView) findViewById(R.id.time);

		businessman = (TextView) findViewById(R.id.businessman);
		next_btn = (Button) findViewById(R.id.next_btn);

		region = (TextView) findViewById(R.id.region);
		worktime = (TextView) findViewById(R.id.worktime);
		wage = (TextView) findViewById(R.id.wage);
		element = (TextView) findViewById(R.id.element);

		ratingbar1 = (SkillRatingBar) findViewById(R.id.ratingbar1);
		ratingbar2 = (SkillRatingBar) findViewById(R.id.ratingbar2);
		ratingbar3 = (SkillRatingBar) findViewById(R.id.ratingbar3);

		value_experience = (TextView) findViewById(R.id.value_experience);//体验值
		executive_force = (TextView) findViewById(R.id.executive_force);//执行力
		communication = (TextView) findViewById(R.id.communication);//沟通

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		title = (TextView) findViewById(R.id.txt_edittext);
		title.setText("兼职详情");
	}

	/**
	 * This is reached only for a logged-in user. The JOB_RESUME reply then decides whether to edit
	 * the resume, open the protocol or submit.
	 */
	private void isJobResume(){
		mLoadingDialog = new LoadingDialog(this, "正在提交申请,请稍候...");
		mLoadingDialog.show();
		JobRequestSender.send("http://job.stage-app.example/job/v2/getinfo/android", RequestCodes.userParams(), RequestCodes.JOB_RESUME, handler);
	}

	/**
	 * On success it shows a dialog that cannot be cancelled: the positive button finishes this
	 * screen, and the negative button opens MyParttimeJobActivity with both extras set to 1.
	 */
	final	void isSumbitSuccsse(String xml){
		jobParser = new JobXmlParser() ;
		String result = jobParser.parseError(xml);
		if(result.equals("")){
			  AlertDialog.Builder builder = new AlertDialog.Builder(ParttimeJobDetailActivity.this);
			  builder.setMessage("申请兼职成功，是否查看兼职列表")
			   .setCancelable(false)
			   .setPositiveButton("取消", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   ParttimeJobDetailActivity.this.finish();
			   }
			  })
			   .setNegativeButton("确定", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				  Intent intent = new Intent(ParttimeJobDetailActivity.this,MyParttimeJobActivity.class);
				  intent.putExtra("redCategoryType", 1);
				  intent.putExtra("redUseType", 1);
				  startActivity(intent);
			   }
			  });
			  AlertDialog alert = builder.create();
			  alert.show();
		}else{
			Toast.makeText(ParttimeJobDetailActivity.this, result, Toast.LENGTH_SHORT).show();
		}

	}

	private void setData() {
		if (jobdetail != null) {
			commodityName.setText(jobdetail.name);
			// When the region has a "/" the second segment is shown, so "A/B/C" shows "B"; without
			// a slash the whole string is shown.
			String[] groups = jobdetail.region.split("/");
			if(groups.length >= 2){
				quyu.setText(groups[1]);
				region.setText(groups[1]);
			}else{
				quyu.setText(jobdetail.region);
				region.setText(jobdetail.region);
			}

			// Only the text before the first space is kept, so "a b" shows "a".
			time.setText(jobdetail.time.split(" ")[0]);

			businessman.setText(jobdetail.businessman);
			wage.setText(jobdetail.wage);
			element.setText(jobdetail.element);
			worktime.setText(jobdetail.workTime);
			// Only status 1 or 2 leaves the apply button active. Any other status relabels the
			// button, stops it from being clickable and greys its background.
			if(jobdetail.status != 1 && jobdetail.status != 2){
				next_btn.setText("已申请");
				next_btn.setClickable(false);
				next_btn.setBackgroundResource(R.drawable.shap_status_undown);
			}
			initSkill();
		}

	}

	final void startJobResume(JobResume resume){
		Intent intent = new Intent(ParttimeJobDetailActivity.this,MyJobResumeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("myJobResumeInfo", resume);
		intent.putExtra("jobType", 3);
		intent.putExtra("jobSkip", 2);
		intent.putExtras(bundle);
		// Request code 2 is the value onActivityResult checks for.
		startActivityForResult(intent, 2);
	}

	/**
	 * The user id is read from BaseApplication.user. The dialog is shown again only if it was
	 * dismissed, so a dialog still up from the resume step is reused.
	 */
	final	void submit(JobResume jobresume){
		if(jobdetail == null){
			mLoadingDialog.dismiss();
			Toast.makeText(ParttimeJobDetailActivity.this, Constants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!mLoadingDialog.isShowing()){
			mLoadingDialog.show();
		}
		JobRequestSender.send(RequestCodes.SUBMIT_JOB_URL, RequestCodes.submitJobParams(jobdetail.id+"", BaseApplication.user.getUserId()+"",jobdetail.name,jobresume.getName(),jobresume.getPhone(),jobresume.getSchool()), RequestCodes.SUBMIT_JOB, handler);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2 returning result code 200 with a true "result" extra reloads the detail;
		// every other return leaves the screen unchanged.
		if(requestCode == 2 && resultCode == 200 && data != null){
			boolean result = data.getBooleanExtra("result", false);
			if (result) {
				initData() ;
				System.out.println("完善个人信息返回 result:"+result);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			// Any exception while checking login, such as BaseApplication.user being null, is
			// handled like a logged-out user and opens the login screen with jobSkip 1.
			try{
				if (BaseApplication.user.isLogin()) {
					isJobResume();
				}else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("jobSkip", 1);
						startActivity(intent);
					}
				}catch(Exception e){
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("jobSkip", 1);
					startActivity(intent);
				}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_product_detail);
		initView();
		initData();
	}
}
