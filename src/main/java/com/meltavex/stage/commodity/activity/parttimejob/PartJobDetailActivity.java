/*
 * Shows one part-time job's details and lets a logged-in user apply for it. onCreate loads the
 * detail for the job id passed in the intent. Tapping apply first fetches the user's resume;
 * depending on it, the screen opens the resume editor, opens the protocol screen, or submits the
 * application. All three requests share one Handler, told apart by arg1, and one loading dialog
 * that the handler dismisses when each chain ends. Coming back from the resume editor with a true
 * result reloads the detail.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.commodity.activity.BaseAppActivity;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.JobApi;
import com.meltavex.stage.commodity.mainfragmentmangager.JobListParser;
import com.meltavex.stage.commodity.model.JobDetail;
import com.meltavex.stage.my.model.Topic;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MyJobResumeDetailActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;

public class PartJobDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private static final String TAG = "PartJobDetailActivity";
    public static Boolean isJobResume = false;
    private TextView title;
    private TextView commodityName;
    private TextView quyu;
    private TextView time;
    private TextView type;
    private TextView jobNum;
    private TextView wage;
    private TextView region;
    private TextView info;
    private TextView uname;
    private TextView publisher;
    private ImageView publisherimage;
    private JobListParser jobParser;
    /**
     * Set only by a successful detail parse; submit refuses to apply while it is still null, for
     * example after the detail request failed.
     */
    private JobDetail jobdetail;
    LoadingDialog2 mLoadingDialog;
    private Button next_btn;
    private TextView worktime;
    private TextView element;

    /**
     * 处理请求返回结果的handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One handler serves three request tags: DETAIL_REQUEST is the detail load, APPLY_REQUEST the
            // apply submit, and RESUME_REQUEST the resume check.
            if (msg.arg1 == JobApi.DETAIL_REQUEST) {
                // The detail chain ends here whatever the reply, so the dialog is closed before
                // the content or error is shown.
                mLoadingDialog.dismiss();
                if (msg.obj.toString().equals(ApiConstants.REQUEST_ERROR)) {
                    Toast.makeText(PartJobDetailActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
                } else {
                    initContent(msg.obj.toString());
                }
            } else if (msg.arg1 == JobApi.APPLY_REQUEST) {
                mLoadingDialog.dismiss();
                if (msg.obj.toString().equals(ApiConstants.REQUEST_ERROR)) {
                    Toast.makeText(PartJobDetailActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
                } else {
                    isSumbitSuccsse(msg.obj.toString());
                }
            } else if (msg.arg1 == JobApi.RESUME_REQUEST) {
                if (msg.obj.toString().equals(ApiConstants.REQUEST_ERROR)) {
                    mLoadingDialog.dismiss();
                    Toast.makeText(PartJobDetailActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Topic result = JsonResolveUtils.getMyJobResumeInfo(msg.obj.toString());
                        // Checks run in order: a null result or id 0 sends the user to fill in a
                        // resume, as does an empty name; a resume with no children opens the
                        // protocol screen; only a resume passing all three goes on to submit.
                        if (result == null || result.id == 0) {
                            mLoadingDialog.dismiss();
                            startJobResume(result);
                        } else {
                            if (result.getName().equals("")) {
                                mLoadingDialog.dismiss();
                                startJobResume(result);
                            } else {
                                if (result.getChildren() == null || result.getChildren().size() == 0) {
                                    mLoadingDialog.dismiss();
                                    startActivity(PartTimeProtocolActivity.class);
                                } else {
                                    // The dialog is left showing here; submit reuses it, and the
                                    // APPLY_REQUEST response dismisses it.
                                    submit(result);
                                }
                            }
                        }
                    } catch (JsonParseException e) {
                        // A parse failure ends the chain like a network error does: the dialog is
                        // closed and the generic error text is shown.
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                        Toast.makeText(PartJobDetailActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        };
    };

    /**
     * 解析兼职详情
     * 
     * @param msg
     */
    final void initContent(String msg) {
        // The reply is first checked for a server error message, and an empty string means
        // success. Only then is it parsed into jobdetail and shown; otherwise the message appears
        // as a toast and jobdetail keeps its previous value.
        jobParser = new JobListParser();
        String note = jobParser.parseErrorMessage(msg);
        if (note.equals("")) {
            jobdetail = jobParser.parseJobDetail(msg);
            setData();
        } else {
            Toast.makeText(this, note, Toast.LENGTH_SHORT).show();
        }

    }

    private void initData() {
        mLoadingDialog.show();
        // The job id comes from the int extra "id" and defaults to 0 when absent; reloads from
        // onActivityResult read the same extra again.
        int position = getIntent().getIntExtra("id", 0);
        GoodsApi.sendRequestWithList(JobApi.jobShowV1Url, JobApi.positionParams(position), JobApi.DETAIL_REQUEST, handler);
    }

    private void initView() {
        // isJobResume later replaces this with a new dialog that has its own text, so
        // mLoadingDialog always refers to the most recently created dialog.
        mLoadingDialog = new LoadingDialog2(this, "正在加载详情,请稍候...");
        commodityName = (TextView) findViewById(R.id.commodityName);
        quyu = (TextView) findViewById(R.id.quyu);
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.tv_title);
        type = (TextView) findViewById(R.id.type);
        jobNum = (TextView) findViewById(R.id.jobNum);
        wage = (TextView) findViewById(R.id.wage);
        region = (TextView) findViewById(R.id.region);
        info = (TextView) findViewById(R.id.info);
        uname = (TextView) findViewById(R.id.uname);
        publisher = (TextView) findViewById(R.id.publisher);
        next_btn = (Button) findViewById(R.id.next_btn);
        worktime = (TextView) findViewById(R.id.worktime);
        element = (TextView) findViewById(R.id.element);
        publisherimage = (ImageView) findViewById(R.id.publisherimage);
        title.setText("兼职详情");
    }

    private void isJobResume() {
        // Starts the apply chain; the dialog shown here stays open through the resume check and,
        // for a complete resume, through the apply request as well.
        mLoadingDialog = new LoadingDialog2(this, "正在提交申请,请稍候...");
        mLoadingDialog.show();
        GoodsApi.sendRequestWithList("http://job.installments.example/job/v2/getinfo/android",
                JobApi.signedUserParams(), JobApi.RESUME_REQUEST, handler);
    }

    /**
     * 判断是否申请成功处理函数
     * 
     * @param respondStr
     */
    final void isSumbitSuccsse(String respondStr) {

        jobParser = new JobListParser();

        String message = jobParser.parseErrorMessage(respondStr);
        if (message.equals("")) {
            // The label doubles as the applied flag: onClick compares the button text with this
            // same string to refuse a second application.
            next_btn.setText("已申请");
            next_btn.setClickable(false);
            next_btn.setBackgroundResource(R.drawable.his_ihavemedsl);
            Toast.makeText(PartJobDetailActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PartJobDetailActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给组件赋值
     */
    private void setData() {
        JobDetail level = jobdetail;
        try {
            if (level != null) {
                commodityName.setText(jobdetail.name);

                // The region is split on "/" and its second segment is shown when there are at
                // least two, e.g. "A/B/C" shows "B"; otherwise the whole string is shown.
                String[] parts = jobdetail.region.split("/");
                if (parts.length >= 2) {
                    quyu.setText(parts[1]);
                    region.setText(parts[1]);
                } else {
                    quyu.setText(jobdetail.region);
                    region.setText(jobdetail.region);
                }
                // Keeps only the text before the first space of publishTime, e.g. "day time" shows
                // "day".
                time.setText(jobdetail.publishTime.split(" ")[0]);
                type.setText(jobdetail.type);
                jobNum.setText(jobdetail.recruitNum);
                wage.setText(jobdetail.wage);
                // The description is trimmed and rendered as HTML markup rather than as plain
                // text.
                info.setText(Html.fromHtml(jobdetail.info.trim()));
                uname.setText(jobdetail.contactName);
                worktime.setText(jobdetail.workTime);
                element.setText(jobdetail.element);
                publisher.setText(jobdetail.publisher);
                publisherimage.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    final void startJobResume(Topic result) {
        // Opens the resume editor with request code 2, which onActivityResult checks for, and
        // passes jobType 3 and jobSkip 2 as extras; result may be null when no resume exists yet.
        Intent intent = new Intent(PartJobDetailActivity.this, MyJobResumeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("myJobResumeInfo", result);
        intent.putExtra("jobType", 3);
        intent.putExtra("jobSkip", 2);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * 请求报名url
     * 
     * @param result
     */
    final void submit(Topic result) {
        // Normally reached with the dialog still showing from isJobResume, so it is only shown if
        // not; the null-detail exit dismisses it, while a sent request leaves it for the
        // APPLY_REQUEST branch to dismiss.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        if (jobdetail == null) {
            mLoadingDialog.dismiss();
            Toast.makeText(PartJobDetailActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
            return;
        }
        if (result != null) {
            // The apply form carries the job id and name, the user's uid, and the resume's name,
            // title and subtitle.
            GoodsApi.sendRequestWithList(
                    JobApi.applyUrl,
                    JobApi.applyParams("" + jobdetail.id, "" + BaseApplication.user.getUid(), jobdetail.name, result.getName(),
                            result.getTitle(), result.getSubtitle()), JobApi.APPLY_REQUEST, handler);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "PartJobDetailActivity";
    }

    /**
     * 从简历页面返回后，result为true时重新加载详情。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 is the value expected from the resume editor; any other code, missing
        // data or a false flag leaves the screen as it is.
        if (requestCode == 2 && resultCode == 200) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result", false);
                if (result == true) {
                    initData();
                    LogUtil.d(TAG, "完善个人信息返回 result:" + result);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_btn:
            try {
                // A user who is not logged in is sent to LoginActivity with jobSkip 1; the catch
                // sends the user to the same screen if the check throws, for example when
                // BaseApplication.user is null.
                if (BaseApplication.user.isLogin()) {
                    if (!next_btn.getText().equals("已申请")) {
                        isJobResume();
                    } else {
                        Toast.makeText(PartJobDetailActivity.this, "已申请", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(PartJobDetailActivity.this, LoginActivity.class);
                    intent.putExtra("jobSkip", 1);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Intent intent = new Intent(PartJobDetailActivity.this, LoginActivity.class);
                intent.putExtra("jobSkip", 1);
                startActivity(intent);
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partjobdetail);
        // initView must run first, because initData shows mLoadingDialog and the handler fills
        // views that initView finds.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
