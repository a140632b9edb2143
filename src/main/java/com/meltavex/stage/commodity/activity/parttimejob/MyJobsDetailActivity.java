/*
 * Shows the details of one part-time job whose id comes from the launching intent's "id" extra,
 * with 0 used when it is absent. onCreate sets the layout, binds the views, creates the loading
 * dialog and sends a detail request through JobRequestSender. The reply comes back to the handler,
 * which dismisses the dialog and passes the text to initContent. There JobXmlParser checks the
 * reply for an error message and parses a JobDetail, and setData fills the views. setData ends
 * with initSkill, which places at most three nonzero skills into the three skill rows.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog;
import com.meltavex.stage.commodity.activity.BaseActivity;
import com.meltavex.stage.commodity.entity.JobDetail;
import com.meltavex.stage.commodity.mainfragmentmangager.JobRequestSender;
import com.meltavex.stage.commodity.mainfragmentmangager.JobXmlParser;
import com.meltavex.stage.commodity.mainfragmentmangager.RequestCodes;
import com.meltavex.stage.common.Constants;
import com.meltavex.stage.my.entity.JobSkill;
import com.meltavex.stage.views.SkillRatingBar;

public class MyJobsDetailActivity extends BaseActivity{
	private TextView commodityName;			//职位名称
	private TextView quyu;					//工作地点(地区)
	private TextView time;					//发表时间
	private TextView businessman;			//商家
	private TextView region;				//工作地点
	private TextView wage;					//价格
	private TextView element;				//正文内容
	private TextView textView1;				//绑定的元素名称
	private TextView textView2;
	private TextView textView3;
	private TextView worktime;				//工作时间
	private SkillRatingBar ratingbar1;		//绑定的元素星级
	private SkillRatingBar ratingbar2;
	private SkillRatingBar ratingbar3;
	private TextView value_experience;		//绑定的元素+值
	private TextView executive_force;
	private TextView communication;
	private TextView title;
	LoadingDialog mLoadingDialog;
	private JobXmlParser jobParser;
	private JobDetail jobdetail;
	/**
	 * Messages are matched on arg1, and any other request code is ignored. A reply equal to
	 * Constants.ERROR_MESSAGE is shown as a toast instead of being parsed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1 == RequestCodes.DETAIL_REQUEST){
				mLoadingDialog.dismiss();
				if(!msg.obj.toString().equals(Constants.ERROR_MESSAGE)){
					initContent(msg.obj.toString());
				}
				else {
					Toast.makeText(MyJobsDetailActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
				}	
			}
		}
	};
	/**
	 * Maps a skill's index in the skills list (0 to 5) to one of six drawables, one per index; any
	 * other index returns null.
	 */
	private Drawable getDrawableId (int id){
		Drawable drawable = null ;
		switch(id)
		{
		case  0 :
			drawable = getResources().getDrawable(2130837733);
			break;
		case  1 :
			drawable = getResources().getDrawable(2130837730);
			break;
		case  2 :
			drawable = getResources().getDrawable(2130837731);
			break;
		case  3 :
			drawable = getResources().getDrawable(2130837729);
			break;
		case  4 :
			drawable = getResources().getDrawable(2130837732);
			break;
		case  5 :
			drawable = getResources().getDrawable(2130837734);
			break;
		}
		return drawable ;
	}
	final void initContent(String result){
		jobParser = new JobXmlParser();
		String error = jobParser.getErrorMessage(result);
		// An empty error string means the reply carried no error, so it is parsed into jobdetail;
		// any other text is shown to the user as a toast.
		if(error.equals("")){
			jobdetail = jobParser.parseJobDetail(result);
			setData();
		}else{
				Toast.makeText(MyJobsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
		}
	}
	private void initData(){
		mLoadingDialog.show();
		JobRequestSender.send(RequestCodes.DETAIL_METHOD, RequestCodes.buildIdParam(getIntent().getIntExtra("id", 0)), RequestCodes.DETAIL_REQUEST,handler);
	}
	/**
	 * Counts the skill rows filled so far and picks the next row. Once it reaches 3 the switch
	 * below matches no case, so any further nonzero skills are skipped.
	 */
	int skillCount = 0;
	private void initSkill(){
		// Skills with value 0 are skipped, and the icon comes from the skill's list index, not
		// from its row. For values [0, 2, 0, 1], row 1 gets index 1's name, "+2" and drawable 1,
		// and row 2 gets index 3's name, "+1" and drawable 3.
		for (int i = 0; i < jobdetail.skills.size(); i++) {
				if(((JobSkill)jobdetail.skills.get(i)).value!=0){
					switch (skillCount) {
					case 0:
						textView1.setText(((JobSkill)jobdetail.skills.get(i)).name);
						ratingbar1.setSkill(((JobSkill)jobdetail.skills.get(i)).value, getDrawableId(i));
						value_experience.setText("+"+((JobSkill)jobdetail.skills.get(i)).value);
						skillCount++;
						break;
					case 1:
						textView2.setText(((JobSkill)jobdetail.skills.get(i)).name);
						ratingbar2.setSkill(((JobSkill)jobdetail.skills.get(i)).value, getDrawableId(i));
						executive_force.setText("+"+((JobSkill)jobdetail.skills.get(i)).value);
						skillCount++;
						break;
					case 2:
						textView3.setText(((JobSkill)jobdetail.skills.get(i)).name);
						ratingbar3.setSkill(((JobSkill)jobdetail.skills.get(i)).value, getDrawableId(i));
						communication.setText("+"+((JobSkill)jobdetail.skills.get(i)).value);
						skillCount++;
						break;
					}
				}
		}
	}
	private void initView(){
		mLoadingDialog = new LoadingDialog(MyJobsDetailActivity.this, "正在加载详情,请稍候...");
		commodityName = (TextView) findViewById(R.id.tv_commodityName);
		quyu = (TextView) findViewById(R.id.quyu);
		time = (TextView) findViewById(R.id.time);
		businessman = (TextView) findViewById(R.id.tv_businessman);
		region = (TextView) findViewById(R.id.region);
		worktime = (TextView) findViewById(R.id.tv_worktime);
		wage = (TextView) findViewById(R.id.wage);
		element = (TextView) findViewById(R.id.element);
		ratingbar1 = (SkillRatingBar) findViewById(R.id.ratingBar01);
		ratingbar2 = (SkillRatingBar) findViewById(R.id.ratingBar02);
		ratingbar3 = (SkillRatingBar) findViewById(R.id.ratingBar03);
		value_experience = (TextView) findViewById(R.id.value_experience);
		executive_force = (TextView) findViewById(R.id.executive_force);
		communication = (TextView) findViewById(R.id.communication);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		title = (TextView) findViewById(R.id.title_title);
		title.setText("兼职详情");
	}
	private void setData(){
		if(jobdetail!=null){
			commodityName.setText(jobdetail.name);
			// When the region has at least two "/"-separated parts, only the second is shown in
			// both views, so "A/B/C" shows "B". A region with no "/" is shown whole.
			String[] strings = jobdetail.region.split("/");
			if(strings.length>=2){
				quyu.setText(strings[1]);
				region.setText(strings[1]);
			}else{
				quyu.setText(jobdetail.region);
				region.setText(jobdetail.region);
			}
			// Only the text before the first space is kept, so a value holding a date and then a
			// time shows just the date part.
			time.setText(jobdetail.time.split(" ")[0]);
			businessman.setText(jobdetail.businessman);
			wage.setText(jobdetail.wage);
			// The description arrives as HTML. It is converted and shown as plain trimmed text, so
			// tags and formatting are dropped.
			Spanned fromHtml = Html.fromHtml(jobdetail.description);
			element.setText(fromHtml.toString().trim());
			worktime.setText(jobdetail.workTime);
			initSkill();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903164);
		// initView must run before initData, because initData shows the dialog that initView
		// creates.
		initView();
		initData();
	}
}
