/*
 * Screen where the user picks the weekdays and job categories they can work, then submits them as
 * a part-time intent. onCreate reads the launch extras, fills a fixed Monday-to-Sunday grid and
 * requests the category list. One Handler receives both the category response and the submission
 * response on the main thread. The header button checks the agreement toggle unless jobType is 2,
 * then submit joins the checked entries with "|" and posts them. After a successful submit the
 * screen sets result code 200 with "result" true, finishes, and sets
 * PartJobDetailActivity.isJobResume.
 */
package com.meltavex.stage.commodity.activity.parttimejob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.commodity.activity.BaseAppActivity;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.JobApi;
import com.meltavex.stage.commodity.mainfragmentmangager.JobListParser;
import com.meltavex.stage.commodity.model.CheckableItem;
import com.meltavex.stage.my.adapter.PartTimeProtocolAdapter;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.views.ComGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职协议
 */
public class PartTimeProtocolActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Tag
     */
    private static final String TAG = "PartTimeProtocolActivity";
    /**
     * 管理兼职Xml解析
     */
    private JobListParser jobParser;
    /**
     * 兼职时间
     */
    private ComGridView timeGridView;
    /**
     * 兼职类型
     */
    private ComGridView typeGridView;
    /**
     * 时间Adapter
     */
    private PartTimeProtocolAdapter timeAdapter;
    /**
     * 类型Adapter
     */
    private PartTimeProtocolAdapter typeAdapter;
    /**
     * 时间集合
     */
    private ArrayList times;
    /**
     * 类型集合
     */
    private ArrayList types;
    
    /**
     * 标题
     */
    private TextView title;
    /**
     * 是否同意勾选框
     */
    private Button ischeck;
    /**
     * 菊花提示
     */
    LoadingDialog2 mLoadingDialog;
    /**
     * Container hidden in initView when jobType is 2.
     */
    private LinearLayout xieyi;
    /**
     * 已选择的兼职意向
     */
    private ArrayList intents;
    
    /**
     * Weekday values from the "jobTimes" extra, given to the time adapter as its initially checked
     * set; getIntegerArrayListExtra yields null when the extra is absent.
     */
    private ArrayList jobTimes;
    
    /**
     * Read from the "jobType" extra with 1 as the default; onClick skips the agreement check when
     * it is 2.
     */
    private int jobType;//为2时不显示协议，也无需同意协议
    
    /**
     * 请求结果处理
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            // Responses are told apart by arg1: JobApi.POSITION_REQUEST carries the category list and
            // JobApi.INTENT_REQUEST carries the intent submission result.
            if ( message.arg1 == JobApi.POSITION_REQUEST ) {
                mLoadingDialog.dismiss();
                // Transport failures arrive as the ApiConstants.ERROR_MESSAGE text. For the
                // category load they are shown as a toast, and the type grid gets no
                // adapter.
                if ( ! message.obj.toString().equals( ApiConstants.ERROR_MESSAGE ) ) {
                    /**
                     * 初始化兼职类型列表
                     */
                    initContent( message.obj.toString() );
                } else {
                    Toast.makeText( PartTimeProtocolActivity.this, ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT ).show();
                }
            } else if( message.arg1 == JobApi.INTENT_REQUEST ) {//提交工作意向
                mLoadingDialog.dismiss();
                // As with the category load, a failed submission is reported to the user.
                if ( ! message.obj.toString().equals( ApiConstants.ERROR_MESSAGE ) ) {
                    // A transport-level success can still carry a server error, which
                    // isSumbitSuccsse parses before closing the screen.
                    isSumbitSuccsse( message.obj.toString() );
                } else {
                    Toast.makeText( PartTimeProtocolActivity.this, ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT ).show();
                }

            }
        }
        
    };

    /**
     * 初始化兼职列表数据
     *    
     * @param content
     */
    final void initContent( String content ) {
        // A fresh parser is made on each call, so nothing parsed earlier is carried over.
        jobParser = new JobListParser();
        // A non-empty result from parseError is shown as a toast, and only an empty one lets the
        // categories be parsed.
        String error = jobParser.parseError( content );
        if ( error.equals("") ) {
            //解析兼职类型
            types = jobParser.parseCategories(content);
            //给Adapter赋值
            typeAdapter = new PartTimeProtocolAdapter( PartTimeProtocolActivity.this, types, intents );
            typeGridView.setAdapter( typeAdapter );
        } else {
            Toast.makeText( PartTimeProtocolActivity.this, error, Toast.LENGTH_SHORT ).show();
        }
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is dismissed in the handler once the response with arg1 POSITION_REQUEST
        // arrives.
        mLoadingDialog = new LoadingDialog2(this, "正在加载职位分类...");
        // No parameters are sent; the answer reaches the handler, which passes it to initContent.
        GoodsApi.sendRequestWithList( JobApi.positionV1Url, (List) null, JobApi.POSITION_REQUEST, handler);
    }
    
    /**
    * 初始化可兼职时间
    */
    private void initTimes() {
        // Each item pairs a weekday label with a value, "1" for Monday through "7" for Sunday.
        times = new ArrayList();
        times.add( new CheckableItem("星期一","1"));
        times.add( new CheckableItem("星期二","2"));
        times.add( new CheckableItem("星期三","3"));
        times.add( new CheckableItem("星期四","4"));
        times.add( new CheckableItem("星期五","5"));
        times.add( new CheckableItem("星期六","6"));
        times.add( new CheckableItem("星期日","7"));
        // jobTimes is passed as the set of weekdays that start out checked.
        timeAdapter = new PartTimeProtocolAdapter( PartTimeProtocolActivity.this, times,jobTimes );
        timeGridView.setAdapter( timeAdapter );
    }

    /**
     * 初始化自定义View
     */
    private void initView() {
        ischeck = (Button) findViewById( R.id.button_ischeck );
        timeGridView = (ComGridView) findViewById( R.id.gridview_time );
        typeGridView = (ComGridView) findViewById( R.id.gridview_type );
        title = (TextView) findViewById( R.id.view_text_title );
        xieyi = (LinearLayout) findViewById( R.id.image_xieyi );
        title.setText("兼职协议");
        
        // May be null when the extra is absent; it is passed unchanged to the type adapter later.
        intents = getIntent().getIntegerArrayListExtra( "intents" );
        jobType = getIntent().getIntExtra( "jobType", 1 );
        if ( jobType == 2 ) {
            // 8 is View.GONE, so the container also takes no layout space.
            xieyi.setVisibility( 8 );
        }
        jobTimes=getIntent().getIntegerArrayListExtra( "jobTimes" );
    }
    
    /**
     * 提交成功
     * @param content
     */
    final void isSumbitSuccsse( String content ) {
        jobParser = new JobListParser();
        String error = jobParser.parseError( content );
        if ( error.equals("") ) {
            Intent intent = new Intent();
            intent.putExtra( "result", true );
            // Result code 200 with "result" true tells the caller that the intent was saved.
            PartTimeProtocolActivity.this.setResult( 200, intent );
            PartTimeProtocolActivity.this.finish();
            // finish() does not stop this method, so the flag is still set and the toast still
            // shows.
            PartJobDetailActivity.isJobResume = true;
            Toast.makeText(PartTimeProtocolActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText( PartTimeProtocolActivity.this, error, Toast.LENGTH_SHORT ).show();
        }
    }
    
    /**
     * 提交工作意向
     */
    private void submit() {
        ArrayList<String> timesStrings;
        String strTimes ="";
        // At least one weekday must be checked; otherwise the method toasts and returns before
        // anything is sent.
        if(timeAdapter.getCheckedContents().size()>0){//选择开始时间
                String temp = "";
                 timesStrings = (ArrayList<String>) timeAdapter.getCheckedContents();
                 // Entries are joined with "|" and no trailing separator: three checked entries a,
                 // b, c give "a|b|c".
                 for ( String time : timesStrings ) {
                     if ( temp.equals("") ) {
                         temp = temp + time;
                     } else {
                        temp = temp + "|";
                        temp = temp + time;
                     }
                 }
                 strTimes=temp;
           }else{
                Toast.makeText( PartTimeProtocolActivity.this, "请选择兼职时间", Toast.LENGTH_SHORT ).show();
          return;
        }
        String temp = "";
        String typeIds="";
            // typeAdapter stays null if the category load failed, and that case is reported as no
            // type chosen.
            if ( typeAdapter!=null&&typeAdapter.getCheckedContents().size() > 0 ) {
                ArrayList<String> typesStrings = (ArrayList<String>) typeAdapter.getCheckedContents();
                for ( String type : typesStrings ) {
                    if ( temp.equals("") ) {
                        temp = temp + type;
                    } else {
                       temp = temp + "|";
                       temp = temp + type;
                    }
                }
          typeIds=temp;

            // The dialog is shown only after both selections are validated; the handler dismisses
            // it for INTENT_REQUEST.
            mLoadingDialog.show();
            // The session user id is turned into a string by appending "", then sent with the
            // joined type and time strings.
            GoodsApi.sendRequestWithList( JobApi.postJobInfoIntentUrl, 
                    JobApi.intentParams( BaseApplication.session.getUserId() + "", typeIds, strTimes ),
                    JobApi.INTENT_REQUEST, handler );
            } else {
                Toast.makeText( PartTimeProtocolActivity.this, "请选择兼职类型", Toast.LENGTH_SHORT ).show();
             return;
       }
    }

    @Override
    public String getActivityName() {
        return "PartTimeProtocolActivity";
    }

    @Override
    public Activity getActivity() {
        return PartTimeProtocolActivity.this;

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // initView must run first, because initTimes needs timeGridView and jobTimes, and the
        // category response needs typeGridView and intents.
        super.onCreate(savedInstanceState);
        // 设置窗口
        this.setContentView( R.layout.partjob_protocol_activity );
        initView();
        initTimes();
        initData();
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
        case R.id.imageView_head_btn:
            if ( jobType == 2 ) {
                submit();
            } else {
                // The button tag holds the agreement state kept by isCheck, with 1 meaning
                // checked; it must parse as an int.
                if ( Integer.parseInt(ischeck.getTag().toString()) == 1 ) {
                    submit();
                } else {
                    Toast.makeText( PartTimeProtocolActivity.this, "请先阅读并同意“示例兼职平台用户协议”", Toast.LENGTH_LONG ).show();
                }
            }
         default:
            break;
        }
    }

    
    /**
     * ischeck点击事件
     * @param v
     */
    public void isCheck( View v ) {
        // A tag of 0 becomes 1 and any other value becomes 0, and the background drawable is
        // swapped to match.
        if( Integer.parseInt( v.getTag().toString() ) == 0){
            v.setTag( 1 );
            v.setBackgroundResource( R.drawable.is_choose );
        }else{//未选中
            v.setTag(0);
            v.setBackgroundResource(R.drawable.is_notchoose);
        }
    }
    
    /**
     * 开始协议
     * @param v
     */
    public void startAgreement( View v ) {
        // Opens the PartTimeProtocol screen to show the agreement text.
        Intent intent = new Intent( PartTimeProtocolActivity.this , PartTimeProtocol.class );
        startActivity( intent );
    }
}
