/*
 * Lets the user pick a red packet and returns the choice to the calling screen as an activity
 * result. The packets and the current selection live in the RedPacketManager singleton. If the
 * manager already holds packets, onResume binds an adapter over it; if not, it requests them for
 * the current user, and the handler parses the reply into the manager before binding. Confirm, the
 * back button and the back key all read the selected index, id and money from the manager.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.adapter.RedPacketAdapter;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.RedPacketManager;
import com.meltavex.stage.util.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedEnvelopesActivity extends BaseAppActivity implements View.OnClickListener {
    private static final String TAG = "RedEnvelopesActivity";
    RedPacketAdapter redEnvelopesAdapter;
    ListView red_envelopes_listview;
    private TextView title;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only replies tagged 1083 are handled, which is the tag onResume sends with the
            // request; any other message is ignored.
            if (msg.arg1 == 1083) {
                if (msg.obj.toString().equals(ApiConstants.REQUEST_ERROR)) {
                    Toast.makeText(RedEnvelopesActivity.this, ApiConstants.REQUEST_ERROR, Toast.LENGTH_SHORT).show();
                } else {
                    String result = RedPacketManager.getInstance().parseRedPackets(msg.obj.toString());
                    // parseRedPackets returns an empty string on success, and only then is the
                    // adapter built over the manager; any other return value is shown to the user
                    // as the error text.
                    if (result.equals("")) {
                        redEnvelopesAdapter = new RedPacketAdapter(RedEnvelopesActivity.this, RedPacketManager
                                .getInstance());
                        red_envelopes_listview.setAdapter(redEnvelopesAdapter);

                    } else {
                        Toast.makeText(RedEnvelopesActivity.this, result, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }
    };

    private List getparams() {
        List params = new ArrayList();
        // Needs a non-null BaseApplication.user; the uid is turned into a string by concatenation,
        // and type is always sent as "1".
        NameValuePair uid = new BasicNameValuePair("uid", BaseApplication.user.getUid() + "");
        NameValuePair type = new BasicNameValuePair("type", "1");
        params.add(uid);
        params.add(type);
        return params;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("可用红包");
        red_envelopes_listview = (ListView) findViewById(R.id.red_envelopes_listview);

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "RedEnvelopesActivity";
    }

    @Override
    public void goBack(View view) {
        Intent intent = new Intent();
        // With a selection (index other than -1) the result is RESULT_OK (-1) with the id and
        // money; without one it is RESULT_CANCELED (0) with empty extras, so the caller always
        // receives both keys.
        if (RedPacketManager.getInstance().getSelectedIndex() != -1) {
            intent.putExtra("id", RedPacketManager.getInstance().getSelectedRedId());
            intent.putExtra("money", RedPacketManager.getInstance().getSelectedMoney());
            setResult(-1, intent);
            finish();
        } else {
            intent.putExtra("id", "");
            intent.putExtra("money", "");
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_confirm:
            Intent intent;
            // Unlike goBack, confirming with no selection does not close the screen; it only
            // prompts the user to choose a packet.
            if (RedPacketManager.getInstance().getSelectedIndex() != -1) {
                intent = new Intent();
                intent.putExtra("id", RedPacketManager.getInstance().getSelectedRedId());
                intent.putExtra("money", RedPacketManager.getInstance().getSelectedMoney());
                setResult(-1, intent);
                finish();
            } else {
                Toast.makeText(RedEnvelopesActivity.this, "请选择红包", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.service_regulations:
            startActivity(ServiceRegulations.class);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelopes);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack does not use its view, so null is passed; returning true stops the default
            // back handling from finishing the screen without a result.
            goBack(null);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        // A null list means nothing has been loaded yet, so the handler fills the list once the
        // reply arrives; otherwise a new adapter is bound to the held packets each time the screen
        // resumes.
        if (RedPacketManager.getInstance().getRedPackets() == null) {
            GoodsApi.sendRequestWithList(GoodsApi.getRedPacketUrl(), getparams(), 1083, handler);
        } else {
            redEnvelopesAdapter = new RedPacketAdapter(this, RedPacketManager.getInstance());
            red_envelopes_listview.setAdapter(redEnvelopesAdapter);
        }

        super.onResume();
    }
}
