/*
 * Lets the user supply three images for slots 0 to 2 of isupload, which the buttons select as
 * index 1 to 3. It shows any images already stored on the server and allows submission once all
 * three slots are marked present. onCreate reads a Product from the launching intent, wires the
 * views, then calls initSetData to load the stored images and mark their slots. A slot button
 * opens the camera through toTakePick; onActivityResult shrinks, rotates and saves a compressed
 * copy, shows it, and passes it to uploadFile, which posts it with the user's uid and token. The
 * static mCurrentPhotoFile and the saved index carry the chosen file and slot across the camera
 * round trip.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.model.Product;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.MyIdentficationSucceedFragment;
import com.meltavex.stage.utils.CommonUtil;
import com.meltavex.stage.utils.ImageHelper;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.DonutProgress;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyIdentificationPicActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Used as the log tag and also returned by getFragmentActivityName.
	 */
	private static final String TAG = "MyIdentificationPicActivity";
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them. Only
	 * PIC_REQUEST_CODE_SELECT_CAMERA is passed by toTakePick here.
	 */
	private static final int PIC_REQUEST_CODE_WITH_DATA = 1;
	private static final int PIC_REQUEST_CODE_SELECT_CAMERA = 2;
	private static final int PIC_Select_CODE_ImageFromLoacal = 3;

	/**
	 * Extra key holding the absolute path of the capture file. toTakePick writes it, and
	 * onActivityResult reads it from the returned intent to replace mCurrentPhotoFile.
	 */
	public static final String IMAGE_PATH = "image_path";
	/**
	 * Static, so the file chosen before the camera starts is still set when onActivityResult runs
	 * on a recreated instance in the same process. uploadFile reads it, so it must point at the
	 * file to send before that call.
	 */
	private static File mCurrentPhotoFile;

	private TextView mTitleTv;

	private Button btn_back;
	private Button right_btn;
	private LinearLayout lin_personal_elecbill_main;
	private ImageButton btn_upload_img;

	private Button common_sumit_button;

	private ImageView shenfenzheng;
	private ImageView xueshengzheng;
	private ImageView selfiePhotos;
	private ImageView xueshengzheng_check;
	private ImageView shenfenzheng_check;
	private ImageView selfiePhotos_cleck;
	/**
	 * One flag per slot: 0 for the shenfenzheng image, 1 for xueshengzheng, 2 for selfiePhotos.
	 * Submit is refused while any flag is false.
	 */
	boolean[] isupload = new boolean[3];
	private Intent intent = null;
	private int stu_id = 0;

	/**
	 * Holds the Product from the launching intent. It is handed back unchanged in the result when
	 * the user leaves by the back button or the back key.
	 */
	Product identificationInfo = null;

	Handler lvHandler = null;

	private String img_sfz_url = "";
	private String img_xsz_url = "";
	private String img_selfie_url = "";

	/**
	 * Prefix joined in front of each slot path to form the display URL. With no Product it stays
	 * empty.
	 */
	private String base_img_url = "";

	// 上传时选中的图片
	private int index = -1;
	/**
	 * Last decoded, rotated bitmap. It is shown in the slot's ImageView and recycled in onDestroy.
	 */
	Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_identification_pic);
		intent = getIntent();
		lvHandler = new Handler();

		// Restores the selected slot, because onActivityResult needs index to know which view and
		// upload type to use after the activity is recreated.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("index", -1);
		}

		if (intent != null) {
			stu_id = intent.getIntExtra("stu_id", 0);

			// The Product may be missing from the intent; identificationInfo then stays null and
			// initSetData does nothing.
			Product identify = (Product) intent
					.getSerializableExtra("identificationInfo");

			if (identify != null) {
				identificationInfo = identify;
			}

		}

		// Order matters: initSetData touches the views and progress bars, so initViews must have
		// found them first.
		initViews();
		initEvents();
		initSetData();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only index; the file itself is kept in the static mCurrentPhotoFile.
		outState.putInt("index", index);
	}

	/**
	 * For each slot, a path counts as present unless it is null, "0", "" or "null". A present path
	 * sets the slot's flag, loads base_img_url plus the path into the slot's view, and switches
	 * its button and check mark to the done state. The slot's bottom layout is hidden exactly when
	 * its flag is true.
	 */
	public void initSetData() {

		if (identificationInfo != null) {

			// imageUrl is the base image URL; the three paths are for slots 0, 1 and 2.
			base_img_url = identificationInfo.getImageUrl();
			img_sfz_url = identificationInfo.getIdCardImagePath();
			img_xsz_url = identificationInfo.getStudentCardImagePath();
			img_selfie_url = identificationInfo.getSelfieImagePath();

			// Example: a path of "null" is treated like no image, so isupload[0] stays false and
			// the bottom layout stays visible.
			if (img_sfz_url != null && !"0".equals(img_sfz_url)
					&& !"".equals(img_sfz_url) && !"null".equals(img_sfz_url)) {
				isupload[0] = true;

				// While loading, the ring progress bar is shown and the image hidden; on
				// completion or failure the image is shown again. The progress listener rescales
				// the bar to the reported total each time.
				imageLoader.displayImage(base_img_url + img_sfz_url, shenfenzheng,
						Options.getListOptions(200), new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar1.setProgress(0);
								progressBar1.setVisibility(View.VISIBLE);
								shenfenzheng.setVisibility(View.INVISIBLE);

							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								progressBar1.setVisibility(View.INVISIBLE);
								shenfenzheng.setVisibility(View.VISIBLE);

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								progressBar1.setVisibility(View.INVISIBLE);
								shenfenzheng.setVisibility(View.VISIBLE);
							}
						},

						new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								progressBar1.setMax(total);
								progressBar1.setProgress(current);
							}
						});

				// These run right after displayImage returns, without waiting for the load, so the
				// slot is marked done even if the image later fails to load.
				shenfenzheng_btn.setText("重拍");
				shenfenzheng_check.setBackgroundResource(R.drawable.pic_success);
				shenfenzheng_check.setVisibility(View.VISIBLE);
				shenfenzheng.setPadding(2, 2, 2, 2);
			}

			if (img_xsz_url != null && !"0".equals(img_xsz_url)
					&& !"".equals(img_xsz_url) && !"null".equals(img_xsz_url)) {
				isupload[1] = true;

				imageLoader.displayImage(base_img_url + img_xsz_url, xueshengzheng,
						Options.getListOptions(200), new SimpleImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar2.setProgress(0);
								progressBar2.setVisibility(View.VISIBLE);
								xueshengzheng.setVisibility(View.INVISIBLE);

							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								progressBar2.setVisibility(View.INVISIBLE);
								xueshengzheng.setVisibility(View.VISIBLE);
								
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								progressBar2.setVisibility(View.INVISIBLE);
								xueshengzheng.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {

									@Override
									public void onProgressUpdate(String imageUri,
											View view, int current, int total) {
										progressBar2.setMax(total);
										progressBar2.setProgress(current);
									}
								});

				xueshengzheng_btn.setText("重拍");
				xueshengzheng_check
						.setBackgroundResource(R.drawable.pic_success);
				xueshengzheng_check.setVisibility(View.VISIBLE);
				xueshengzheng.setPadding(2, 2, 2, 2);
			}

			if (img_selfie_url != null && !"0".equals(img_selfie_url)
					&& !"".equals(img_selfie_url)
					&& !"null".equals(img_selfie_url)) {
				isupload[2] = true;

				imageLoader.displayImage(base_img_url + img_selfie_url,
						selfiePhotos, Options.getListOptions(200),
						new SimpleImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar3.setProgress(0);
								progressBar3.setVisibility(View.VISIBLE);
								selfiePhotos.setVisibility(View.INVISIBLE);

							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								progressBar3.setVisibility(View.INVISIBLE);
								selfiePhotos.setVisibility(View.VISIBLE);
								
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								progressBar3.setVisibility(View.INVISIBLE);
								selfiePhotos.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								progressBar3.setMax(total);
								progressBar3.setProgress(current);
							}
						});

				selfiePhotos_btn.setText("重拍");
				selfiePhotos_cleck.setBackgroundResource(R.drawable.pic_success);
				selfiePhotos_cleck.setVisibility(View.VISIBLE);
				selfiePhotos.setPadding(2, 2, 2, 2);
			}

			// Runs after all three checks, so each bottom layout reflects the final flag for its
			// slot.
			if (isupload[0] == true) {
				relat_shenfenzheng_bottom.setVisibility(View.GONE);
			} else {
				relat_shenfenzheng_bottom.setVisibility(View.VISIBLE);
			}

			if (isupload[1] == true) {
				relat_xueshengzheng_bottom.setVisibility(View.GONE);
			} else {
				relat_xueshengzheng_bottom.setVisibility(View.VISIBLE);
			}

			if (isupload[2] == true) {
				relat_selfiePhotos_bottom.setVisibility(View.GONE);
			} else {
				relat_selfiePhotos_bottom.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews() {

		mTitleTv = (TextView) findViewById(R.id.title_text_common);
		mTitleTv.setText("图片认证");

		btn_back = (Button) findViewById(R.id.bt_back);
		btn_back.setVisibility(View.VISIBLE);

		right_btn = (Button) findViewById(R.id.right_btn);
		// The right title button is hidden and not clickable, although initEvents still registers
		// this activity as its listener.
		right_btn.setClickable(false);
		right_btn.setVisibility(View.INVISIBLE);

		common_sumit_button = (Button) findViewById(R.id.common_sumit_button);

		shenfenzheng = (ImageView) findViewById(R.id.shenfenzheng);
		xueshengzheng = (ImageView) findViewById(R.id.xueshengzheng);
		selfiePhotos = (ImageView) findViewById(R.id.selfiePhotos);

		shenfenzheng_btn = (Button) findViewById(R.id.shenfenzheng_btn);
		xueshengzheng_btn = (Button) findViewById(R.id.xueshengzheng_btn);
		selfiePhotos_btn = (Button) findViewById(R.id.selfiePhotos_btn);

		shenfenzheng_btn.setOnClickListener(this);
		xueshengzheng_btn.setOnClickListener(this);
		selfiePhotos_btn.setOnClickListener(this);

		shenfenzheng_check = (ImageView) findViewById(R.id.shenfenzheng_check);
		xueshengzheng_check = (ImageView) findViewById(R.id.xueshengzheng_check);
		selfiePhotos_cleck = (ImageView) findViewById(R.id.selfiePhotos_cleck);

		btn_back.setOnClickListener(this);

		// The bottom layouts, progress containers and DonutProgress bars are fields declared near
		// the end of the class. uploadFile receives the container and bar for the chosen slot.
		relat_shenfenzheng_bottom = (RelativeLayout) findViewById(R.id.relat_shenfenzheng_bottom);
		relat_xueshengzheng_bottom = (RelativeLayout) findViewById(R.id.relat_xueshengzheng_bottom);

		relat_selfiePhotos_bottom = (RelativeLayout) findViewById(R.id.relat_selfiePhotos_bottom);

		relat_roundProgressBar1 = (RelativeLayout) findViewById(R.id.relat_roundProgressBar1);
		relat_roundProgressBar2 = (RelativeLayout) findViewById(R.id.relat_roundProgressBar2);
		relat_roundProgressBar3 = (RelativeLayout) findViewById(R.id.relat_roundProgressBar3);

		progressBar1 = (DonutProgress) findViewById(R.id.roundProgressBar1);
		progressBar2 = (DonutProgress) findViewById(R.id.roundProgressBar2);
		progressBar3 = (DonutProgress) findViewById(R.id.roundProgressBar3);
	}

	/**
	 * btn_back gets the same listener a second time; registering it again only replaces it.
	 */
	private void initEvents() {

		btn_back.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		common_sumit_button.setOnClickListener(this);

	}

	/**
	 * Dispatches on the clicked view's id. The three slot buttons clear that slot's flag and
	 * record index before the capture result arrives, so submit is refused for that slot until the
	 * flag is set true again.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:

			// Result code 100 with "result" set to true; the Product is added only when one was
			// received.
			Intent in = new Intent();
			if (identificationInfo != null) {
				in.putExtra("identificationInfo", identificationInfo);
			}

			in.putExtra("result", true);
			setResult(100, in);
			finish();
			break;

		// 提交图片认证信息
		case R.id.common_sumit_button:

			// Slots are checked in order 0, 1, 2, and only the first missing one is reported.
			// Submission and the analytics event happen only when all three flags are true.
			if (isupload[0] == false) {
				ShowToast.showCustom(this, common_sumit_button,
						"请上传个人身份证");
			} else if (isupload[1] == false) {
				ShowToast.showCustom(this, common_sumit_button,
						"请上传学生证");
			} else if (isupload[2] == false) {
				ShowToast.showCustom(this, common_sumit_button,
						"请上传自拍靓照");
			} else {
				submitinfo();
				//umeng
				MobclickAgent.onEvent(getActivity(), "StuCer_Photo");
			}

			break;

		// index is set after toTakePick returns. This is fine because startActivityForResult
		// delivers its result later, in onActivityResult.
		case R.id.shenfenzheng_btn:
			isupload[0] = false;
			toTakePick();
			// 标志
			index = 1;
			break;
		case R.id.xueshengzheng_btn:

			toTakePick();
			// 标志
			index = 2;
			isupload[1] = false;
			break;

		case R.id.selfiePhotos_btn:
			toTakePick();
			index = 3;
			isupload[2] = false;
			break;

		default:
			break;
		}
	}

	/**
	 * Creates a timestamped file in AppConfig.photoDir and launches a capture activity that writes
	 * to it. Without mounted external storage it shows a toast and launches nothing; if no
	 * activity can handle the intent, the exception is caught and reported with a toast.
	 */
	private void toTakePick() {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				fileName = getPhotoFileName();
				// Photos go in the AppConfig.photoDir directory under a timestamp name.
				mCurrentPhotoFile = new File(AppConfig.photoDir, fileName);
				Intent intent;
				LogUtil.d(TAG, "手机型号：" + Build.MANUFACTURER + ":"
						+ Build.MODEL);
				// For one manufacturer string, compared without regard to case, the in-app
				// UseCameraActivity is used and also receives the file path under IMAGE_PATH. All
				// other devices use the system capture intent.
				if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
					intent = getTakeCustomIntent(mCurrentPhotoFile);
					intent.putExtra(IMAGE_PATH,
							mCurrentPhotoFile.getAbsolutePath());
				} else {
					intent = getTakePickIntent(mCurrentPhotoFile);
				}
				startActivityForResult(intent, PIC_REQUEST_CODE_SELECT_CAMERA);
			} else {

				ShowToast.showCustom(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG);
			}
		} catch (ActivityNotFoundException e) {
			ShowToast
					.showCustom(getApplicationContext(), "***调用相机失败", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Name of the last photo file. It is set by toTakePick and by the gallery branch.
	 */
	String fileName;

	/**
	 * Handles a result only when resultCode is RESULT_OK, and does nothing without a network
	 * connection. Each branch resolves mCurrentPhotoFile, rejects empty files, decodes a small
	 * bitmap and rotates it, then saves it compressed. If the save succeeds the copy becomes
	 * mCurrentPhotoFile; the bitmap is then shown in the slot chosen by index and uploaded. The
	 * early returns also skip super.onActivityResult at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		LogUtil.d(TAG, "onActivityResult 获取数据!" + resultCode + "," + "resultCode:"
				+ resultCode);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case PIC_REQUEST_CODE_SELECT_CAMERA:

				// 自拿照像，获取
				try {

					if (!NetUtil.isConnnected(MyIdentificationPicActivity.this)) {
						ShowToast.showCustom(MyIdentificationPicActivity.this,
								getResources()
										.getString(R.string.net_error), 0);
					} else {
						// A returned path replaces the file chosen in toTakePick only when it is
						// present and not empty.
						if (intent != null) {
							if (intent.getStringExtra(IMAGE_PATH) != null) {
								String imgPath = intent
										.getStringExtra(IMAGE_PATH);
								if (!"".equals(imgPath)) {
									mCurrentPhotoFile = new File(imgPath);
								}
							}
						}
						System.out.println("mCurrentPhotoFile:"
								+ mCurrentPhotoFile);
						if (mCurrentPhotoFile != null) {
							if (mCurrentPhotoFile.exists()) {
								Uri fileUri = Uri.fromFile(mCurrentPhotoFile);

								String fileUri_url = fileUri.getPath();
								LogUtil.d(TAG, "fileUri_url:" + fileUri_url);

								// A size of zero or less, including a missing file, ends
								// processing with a toast.
								long file_sizez = getFileSizes(mCurrentPhotoFile);
								if (file_sizez <= 0) {
									ShowToast
									.showCustom(
											getApplicationContext(),
											"该上传图片格式有问题!",
											Toast.LENGTH_LONG);
									return;
								}
								String fileSize = formatfize(file_sizez);

								try {
									LogUtil.d(
											TAG,
											"拍照图片之前 imagePath = "
													+ mCurrentPhotoFile
															.getPath()
													+ "文件大小：" + fileSize);

									String cid = ImageHelper
											.getCharacterAndNumber();
									// The copy is named "<cid>_" plus the original name, e.g.
									// "<cid>_IMG_yyyyMMdd_HHmmss.jpg", in the AppConfig.photoDir
									// directory.
									String name = cid + "_"
											+ mCurrentPhotoFile.getName();
									File targetFile = new File(
											AppConfig.photoDir + "/" + name);
									// 拍照得到的原图，上传压缩图后删除
									File originalFile = mCurrentPhotoFile;
									// The bitmap is decoded at the 300 by 200 requested size
									// first, then rotated by the degree read from the original
									// file, before the compressed save.
									int degree = CommonUtil
											.readPictureDegree(mCurrentPhotoFile
													.getAbsolutePath());
									bitmap = ImageHelper
											.decodeSamllBitmapFromFile(
													mCurrentPhotoFile.getPath(),
													300, 200);
									bitmap = CommonUtil.rotaingImageView(degree,
											bitmap);

									// When flg is false, mCurrentPhotoFile keeps pointing at the
									// original file, so uploadFile sends the original instead of
									// the compressed copy.
									boolean flg = ImageHelper
											.saveCompressBitmap(bitmap,
													targetFile);
									if (flg) {
										mCurrentPhotoFile = targetFile;
									}

									getFileSizes(targetFile);

									LogUtil.d(TAG, "拍照图片之后 imagePath = "
											+ targetFile.getPath()
											+ ",flg=" + flg + "文件大小："
											+ fileSize);

									// index 1, 2 and 3 map to upload types "SFZ_Z", "XSZ_Z" and
									// "TYPE_Z" and to progress bar sets 1 to 3. Any other value,
									// such as -1, shows and uploads nothing.
									if (index == 1) {
										shenfenzheng = (ImageView) this
												.findViewById(R.id.shenfenzheng);

										shenfenzheng
												.setBackgroundResource(R.drawable.white_shape);

										BitmapDrawable bmd = new BitmapDrawable(
												bitmap);
										shenfenzheng.setPadding(2, 2, 2, 2);
										shenfenzheng
												.setScaleType(ScaleType.FIT_XY);
										shenfenzheng.setImageDrawable(bmd);

										uploadFile(shenfenzheng,
												shenfenzheng_check,
												relat_roundProgressBar1,
												progressBar1, "SFZ_Z");
									} else if (index == 2) {
										xueshengzheng = (ImageView) this
												.findViewById(R.id.xueshengzheng);

										xueshengzheng
												.setBackgroundResource(R.drawable.white_shape);

										BitmapDrawable bmd = new BitmapDrawable(
												bitmap);
										xueshengzheng.setPadding(2, 2, 2, 2);
										xueshengzheng
												.setScaleType(ScaleType.FIT_XY);

										xueshengzheng.setImageDrawable(bmd);

										uploadFile(xueshengzheng,
												xueshengzheng_check,
												relat_roundProgressBar2,
												progressBar2, "XSZ_Z");
									} else if (index == 3) {
										selfiePhotos = (ImageView) this
												.findViewById(R.id.selfiePhotos);
										selfiePhotos
												.setBackgroundResource(R.drawable.white_shape);
										BitmapDrawable bmd = new BitmapDrawable(
												bitmap);
										selfiePhotos.setPadding(2, 2, 2, 2);
										selfiePhotos
												.setScaleType(ScaleType.FIT_XY);
										selfiePhotos.setImageDrawable(bmd);

										uploadFile(selfiePhotos,
												selfiePhotos_cleck,
												relat_roundProgressBar3,
												progressBar3, "TYPE_Z");

									}
									// 是否删除自已里面的文件
									if (flg && originalFile.exists()) {
										// The original is removed only after a successful
										// compressed save, because only then has mCurrentPhotoFile
										// moved to the copy. The upload was started earlier with
										// that copy.
										originalFile.delete();
										Log.e(TAG, originalFile.getName()
												+ "删除文件成功");
									} else {
										// 你要的文件没找到
										LogUtil.d(TAG, "你要的文件没找到哦");
									}

								} catch (Exception e) {
									Log.e("Exception", e.getMessage(), e);
									ShowToast.showCustom(getApplicationContext(),
											"获取图片异常，请重新尝试。", 1);
								}
							} else {
								ShowToast.showCustom(getApplicationContext(),
										"该文件不存在!", 1);
							}
						} else {
							ShowToast.showCustom(getApplicationContext(),
									"获取图片失败！", 1);
						}
					}
				} catch (Exception e) {
					ShowToast.showCustom(getApplicationContext(),
							"获取图片异常，请重新尝试。", 1);
					Log.e(TAG, "Cannot crop image:", e);
				}
				break;
			// Reads the picked image's path through a content query, then follows the same shrink,
			// rotate, save, show and upload steps as the camera branch, without deleting any file.
			// Columns are read by position: column 3 for fileName and column 1 for the file path.
			case PIC_Select_CODE_ImageFromLoacal:
				// 处理来源在相册的图片
				Uri data = intent.getData();

				if (!NetUtil.isConnnected(MyIdentificationPicActivity.this)) {
					ShowToast.showCustom(MyIdentificationPicActivity.this,
							getResources().getString(R.string.net_error), 0);
				} else {

					Cursor cursor = null;

					try {

						// If the query finds no row, mCurrentPhotoFile keeps its earlier value. An
						// exception here is only printed, and processing goes on with whatever
						// file is set.
						try {
							// 从数据视图中获取已选择图片的路径
							cursor = getContentResolver().query(data, null, null,
									null, null);

							if (cursor != null) {
								if (cursor.getCount() > 0) {
									cursor.moveToFirst();
									fileName = cursor.getString(3);
									mCurrentPhotoFile = new File(
											cursor.getString(1));
								}

							} else {
								ShowToast.showCustom(getApplicationContext(),
										"该文件不存在!", 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								if (Integer.parseInt(Build.VERSION.SDK) < 14) {
									cursor.close();
								}
							}
						}

						// A null mCurrentPhotoFile throws here; that exception is caught by the
						// outer handler, which retries the lookup.
						long file_sizez = getFileSizes(mCurrentPhotoFile);
						if (file_sizez <= 0) {
							ShowToast
									.showCustom(
											getApplicationContext(),
											"该上传图片格式有问题!",
											Toast.LENGTH_LONG);
							LogUtil.d(TAG, "filesize>>>>1" + file_sizez);
							return;
						}

						int degree = CommonUtil
								.readPictureDegree(mCurrentPhotoFile
										.getAbsolutePath());
						bitmap = ImageHelper.decodeSamllBitmapFromFile(
								mCurrentPhotoFile.getPath(), 300, 200);

						String cid = ImageHelper.getCharacterAndNumber();
						String name = cid + "_" + mCurrentPhotoFile.getName();
						File targetFile = new File(AppConfig.photoDir + "/"
								+ name);
						bitmap = CommonUtil.rotaingImageView(degree, bitmap);
						boolean flg = ImageHelper.saveCompressBitmap(bitmap,
								targetFile);
						if (flg) {
							mCurrentPhotoFile = targetFile;
						}
						
						// Unlike the camera branch, no padding is applied here.
						try {
							
							if (index == 1) {
								shenfenzheng = (ImageView) this
										.findViewById(R.id.shenfenzheng);
								shenfenzheng
										.setBackgroundResource(R.drawable.white_shape);
								BitmapDrawable bmd = new BitmapDrawable(bitmap);
								shenfenzheng.setScaleType(ScaleType.FIT_XY);
								shenfenzheng.setImageDrawable(bmd);

								uploadFile(shenfenzheng, shenfenzheng_check,
										relat_roundProgressBar1, progressBar1,
										"SFZ_Z");
							} else if (index == 2) {
								xueshengzheng = (ImageView) this
										.findViewById(R.id.xueshengzheng);
								xueshengzheng
										.setBackgroundResource(R.drawable.white_shape);
								BitmapDrawable bmd = new BitmapDrawable(bitmap);
								xueshengzheng.setScaleType(ScaleType.FIT_XY);
								xueshengzheng.setImageDrawable(bmd);

								uploadFile(xueshengzheng, xueshengzheng_check,
										relat_roundProgressBar2, progressBar2,
										"XSZ_Z");
								
							} else if (index == 3) {

								selfiePhotos = (ImageView) this
										.findViewById(R.id.selfiePhotos);
								selfiePhotos
										.setBackgroundResource(R.drawable.white_shape);
								BitmapDrawable bmd = new BitmapDrawable(bitmap);
								selfiePhotos.setScaleType(ScaleType.FIT_XY);
								selfiePhotos.setImageDrawable(bmd);

								uploadFile(selfiePhotos, selfiePhotos_cleck,
										relat_roundProgressBar3, progressBar3,
										"TYPE_Z");

							}

						} catch (Exception e) {
							Log.e("Exception", e.getMessage(), e);
						}
						// Returning here skips super.onActivityResult.
						return;

					} catch (Exception e) {
						e.printStackTrace();

						// 处理失败时重新查询路径，查不到则直接使用Uri的路径
						boolean hasError = true;
						// On failure, the query is repeated. If no row is found, the file and name
						// come from the URI's encoded path. Example: "/a/b/c.jpg" gives fileName
						// "/c.jpg", because substring starts at the last slash. This path only
						// shows a toast and does not upload.
						Cursor retryCursor = null;

						try {
							retryCursor = getContentResolver().query(data, null,
									null, null, null);

							if (retryCursor != null) {
								if (retryCursor.getCount() > 0) {
									retryCursor.moveToFirst();
									hasError = false;
									fileName = retryCursor.getString(3);
									mCurrentPhotoFile = new File(
											retryCursor.getString(1));
								}

							} else {
								ShowToast.showCustom(getApplicationContext(),
										"该文件不存在!", 1);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						} finally {
							if (retryCursor != null) {
								if (Integer.parseInt(Build.VERSION.SDK) < 14) {
									retryCursor.close();
								}
							}
						}

						if (hasError) {
							mCurrentPhotoFile = new File(data.getEncodedPath());

							fileName = data.getEncodedPath().substring(
									data.getEncodedPath().lastIndexOf("/"));
						}

						if (mCurrentPhotoFile.exists()) {

							Uri fileUri = Uri.fromFile(mCurrentPhotoFile);

							ShowToast.showCustom(getApplicationContext(),
									fileUri + "***2", 1);
						} else {
							ShowToast.showCustom(getApplicationContext(),
									"该文件不存在!", 1);
						}
					}

				}
				break;

			default:
				break;
			}
		}

		// Reached for any non-OK result and for every path that does not return early.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The quoted 'IMG' is literal text, so the name is "IMG_" followed by an eight-digit date, an
	 * underscore, a six-digit time and ".jpg". Two captures in the same second get the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date)+".jpg";
	}

	/**
	 * 默认相机拍照
	 */
	public static Intent getTakePickIntent(File file) {
		// EXTRA_OUTPUT asks the capture activity to write the full-size image to this file URI;
		// its result intent is then not needed to locate the photo.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 自定义相机拍照
	 */
	public Intent getTakeCustomIntent(File file) {
		// Same output extra as the system intent, but aimed at UseCameraActivity inside the app.
		Intent intent = new Intent(this, UseCameraActivity.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	// 提交信息：提交确认（ConfirmText），成功后显示 MyIdentficationSucceedFragment
	private void submitinfo() {
		// Queues the submission task through putAsyncTask and returns without waiting for it.
		putAsyncTask(new MyIdentificationPicActivity$7(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "OnKey事件");
		// Acts only on the down event of the back key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {

				// 手动获取ACT的FRA
				BaseFragment f = (BaseFragment) getSupportFragmentManager()
						.findFragmentById(R.id.activity_myidentification_body);
				// When f is null the instanceof test is false, so this branch runs exactly when no
				// fragment sits in R.id.activity_myidentification_body.
				if ((f == null) && !(f instanceof MyIdentficationSucceedFragment)) {
					// 处理返回键逻辑
					intent = new Intent();
					// Same result as the back button: code 100, "result" set to true, and the
					// Product when present.
					if (identificationInfo != null) {
						intent.putExtra("identificationInfo",
								identificationInfo);
					}
					intent.putExtra("result", true);
					setResult(100, intent);
					this.finish();
				} else {
					// Whenever a fragment sits in the body container, the back key is forwarded to
					// the static handler on MyIdentficationSucceedFragment instead of finishing.
					MyIdentficationSucceedFragment
							.onKeyDown(keyCode, event);
				}

			}
		}
		// Always called, so the default back handling also runs after both branches.
		return super.onKeyDown(keyCode, event);
	}

	MyIdentficationSucceedFragment myIdentficationSucceedFragment;

	/**
	 * Returns the activity itself; used as the context for the analytics event in onClick.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	/**
	 * View references set in initViews. Each numbered progress bar and container belongs to the
	 * same-numbered slot, counted from 1.
	 */
	RelativeLayout relat_shenfenzheng_bottom;
	RelativeLayout relat_xueshengzheng_bottom;
	RelativeLayout relat_selfiePhotos_bottom;

	DonutProgress progressBar1;
	DonutProgress progressBar2;
	DonutProgress progressBar3;

	RelativeLayout relat_roundProgressBar1;
	RelativeLayout relat_roundProgressBar2;
	RelativeLayout relat_roundProgressBar3;

	/**
	 * Slot buttons; initSetData sets their text to a retake label when a stored image exists.
	 */
	Button shenfenzheng_btn;
	Button xueshengzheng_btn;
	Button selfiePhotos_btn;

	// 图片上传接口
	public synchronized void uploadFile(View v, final View vv,
			RelativeLayout progressBar, DonutProgress progress_bar,
			final String type) {
		// Posts mCurrentPhotoFile with the given type; synchronized on the activity. A file over 2
		// * 1024 * 1024 = 2097152 bytes sets vv to the failure drawable and stops. Example:
		// 3145728 bytes is formatted as "3.00M" in the error text. An exception while sizing is
		// only printed, and the later checks still run.
		try {
			mCurrentPhotoFile.getPath();
			// 检查文件大小
			try {
				long file_size = getFileSizes(mCurrentPhotoFile);
				String fileSize = formatfize(file_size);
				// 大于2M
				if (file_size > 2 * 1024 * 1024) {
					String error = String.format(
							getResources().getString(
									R.string.uploadImage_size_error),
							fileSize);
					ShowToast.showCustom(getApplicationContext(), error, 0);
					((ImageView) vv).setBackgroundResource(R.drawable.pic_fail);
					((ImageView) vv).setVisibility(View.VISIBLE);
					return;
				} else {
					LogUtil.d(TAG, "文件的大小为：" + fileSize);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A missing or empty file ends here quietly, with only a log line and no toast.
			if (!mCurrentPhotoFile.exists() || mCurrentPhotoFile.length() <= 0) {

				LogUtil.d(TAG, "文件不存在****");
				return;
			} else {

				String fileNames = mCurrentPhotoFile.getName();

				// A new client per upload with a 15-second timeout. Progress and the result are
				// handled by the callback object, which receives the slot's bar, container, check
				// view, type and file name.
				AsyncHttpClient ahc = new AsyncHttpClient();
				ahc.setTimeout(15 * 1000);
				RequestParams params = new RequestParams();
				params.put("uid", BaseApplication.userInfo.getUid()
						+ "");
				params.put("token", BaseApplication.userInfo.getToken()
						+ "");
				params.put("client", "android");
				// The file goes under the "load" key, next to the uid, token, client and type
				// fields.
				params.put("load", mCurrentPhotoFile);
				params.put("uid", BaseApplication.userInfo.getUid() + "");
				params.put("type", type);
				// 不记录token等敏感参数
				LogUtil.d(TAG, "请求参数：" + "type=" + type);

				// 上传进度、结果由 MyIdentificationPicActivity$8 处理
				ahc.post("https://int.service.example/audit/v2/imagePost", params,
						new MyIdentificationPicActivity$8(this, progress_bar, progressBar, vv, type, fileNames));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**************************** 取得文件大小 ****************************************/
	public long getFileSizes(File f) throws IOException {
		// Returns 0 for a missing file and logs instead. The byte count comes from
		// FileInputStream.available, and an IOException from opening the stream propagates to the
		// caller.
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
			fis.close();
		} else {
			LogUtil.d(TAG, "文件夹不存在");
		}
		return size;
	}

	/**
	 * Picks the largest unit smaller than the size and prints two decimals. Examples: 500 gives
	 * "500.00B", 1536 gives "1.50K", and 0 gives ".00B", because "#" prints no zero before the
	 * point.
	 */
	public String formatfize(long size) {
		DecimalFormat fnum = new DecimalFormat("#.00");
		if (size < 1024) {
			return fnum.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return fnum.format(size / 1024.0) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return fnum.format(size / (1024.0 * 1024)) + "M";
		} else {
			return fnum.format(size / (1024.0 * 1024 * 1024)) + "G";
		}
	}

	@Override
	public void onDestroy() {

		LogUtil.v(TAG, "onDestroy******");

		try {
			// Recycles only a bitmap that is not already recycled, then drops the reference; any
			// exception is printed so super.onDestroy still runs.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.gc();
		super.onDestroy();
	}

}
