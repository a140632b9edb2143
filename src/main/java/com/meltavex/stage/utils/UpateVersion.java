/*
 * Checks for a newer app version through the Umeng update agent and decides how to show it.
 * prepare4UmengUpdate reads the online parameters upgrade_mode and upgrade_cause, stores the mode
 * in BaseApplication, registers a listener and starts the check. When an update is found, the
 * listener matches the installed versionName against the mode list to choose a forced or an
 * optional dialog. updateVersion runs the same check but shows the agent's own dialog, and
 * parseResponse rebuilds a response from cached JSON in SharedPreferences.
 */
package com.meltavex.stage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.CommonUtils;
import com.meltavex.stage.my.ui.UpdateDialogActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

/**
 * 配置更新
 *
 */
public class UpateVersion {
    /**
     * Flat list parsed from update_mode and read as pairs: an even index holds a version name and
     * the next index holds its flag, where "F" marks that version as forced.
     */
    String[] mUpdateModeArray;
    String TAG = "UpateVersion";
    Context context = null;
    /**
     * Set to true when the installed version is paired with "F". Nothing in this class sets it
     * back to false, so it stays true for later checks on the same object.
     */
    boolean forceUpdate = false;
    String update_mode = null;
    String curr_version_name = null;
    public UpateVersion(Context context) {
        this.context = context;
    }
    
    String upgrade_cause ;
    /*
     * 读取缓存的更新信息
     */
    public UpdateResponse parseResponse(Context mContext){
        JSONObject updateJsonObject = null;
        SharedPreferences sp = mContext.getSharedPreferences(
                "um_update_info", Context.MODE_PRIVATE);
        if (sp != null) {
            try {
                 // If the key is absent, getString returns null and the JSONObject constructor
                 // throws. The exception is caught, so updateJsonObject stays null and is passed
                 // to UpdateResponse as it is.
                 updateJsonObject = new JSONObject(sp.getString("serial_update_info", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UpdateResponse updateResponse;
        updateResponse = new UpdateResponse(updateJsonObject);
        return updateResponse;
    }
    
    /**
     * 根据在线参数"upgrade_mode"判断当前版本是否需要强制更新，
     * "upgrade_cause"配置信息为升级的原因
     */
    public void prepare4UmengUpdate(final boolean userRequested){
        update_mode = MobclickAgent.getConfigParams(context, "upgrade_mode");
        upgrade_cause = MobclickAgent.getConfigParams(context, "upgrade_cause");
        // A missing online value falls back to a fixed default. An empty cause keeps null out of
        // the log line.
        if (update_mode==null) {
            update_mode = "2.0.0";//默认值
        }
        if(upgrade_cause==null){
            upgrade_cause = "";
        }
        // The mode goes into the persisted config when one exists, and always into the static
        // BaseApplication.updateMode.
        if(BaseApplication.appConfig!=null){
            BaseApplication.appConfig.saveUpdateMode(update_mode);
        }
        
        BaseApplication.updateMode = update_mode;
        LogUtil.d(TAG, "prepare4UmengUpdate, update_mode = " + update_mode+",upgrade_cause="+upgrade_cause);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Auto popup is off, so only the listener below decides which dialog appears.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        try {
            curr_version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                switch (updateStatus) {
                case 0: // has update
                    if(updateInfo!=null){
                        LogUtil.d(TAG,"发现最新版****");
                        // A non-empty mode sends the user to UpdateDialogActivity. An empty mode
                        // falls back to the agent's stock dialog.
                        if (!CommonUtils.isEmpty(update_mode)) {
                            mUpdateModeArray = CommonUtils.convertStrToArray(update_mode);
                            // Stepping by two visits only complete pairs, and a trailing odd
                            // element is skipped. Example: with {"1.2","F","1.3","N"} and
                            // installed version 1.2, the loop matches at i=0, sees "F" and forces
                            // the update. With installed version 1.3 it matches at i=2 and the
                            // update stays optional. The first match ends the loop.
                            for (int i = 0; i + 1 < mUpdateModeArray.length; i+=2) {
                                LogUtil.d(TAG,"cccc"+mUpdateModeArray[i] + "," + curr_version_name);
                                if (CommonUtils.isEquals(mUpdateModeArray[i], curr_version_name)) {//比较两个字符串是否相同
                                    LogUtil.d(TAG,"强制升级版本" + mUpdateModeArray[i + 1] + "****"+curr_version_name);
                                    if(CommonUtils.isEquals(mUpdateModeArray[i+1], "F")){
                                        LogUtil.d(TAG,"该版本"+mUpdateModeArray[i]+"升级原因：【"+upgrade_cause+"】");
                                        forceUpdate = true;
                                    }
                                    break;
                                }
                            }
                            Intent intent = new Intent(context,UpdateDialogActivity.class);
                            Bundle bundle = new Bundle();
                            // updateType 1 requests a forced update and 0 an optional one. The
                            // response travels as a Serializable extra.
                            if(forceUpdate){
                                intent.putExtra("updateType", 1);
                            }else{
                                intent.putExtra("updateType", 0);
                            }
                            if(updateInfo!=null)
                            bundle.putSerializable("UpdateResponse", updateInfo);
                            // NEW_TASK allows starting the activity from a non-Activity context.
                            // CLEAR_TOP closes activities stacked above an existing instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        }else{
                            UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        }
                    }
                    break;
                // Status 1 (already latest) and status 3 (timeout) show a toast only when the user
                // asked for the check, so background checks stay silent. Status 2 (wifi only)
                // always shows a toast.
                case 1:
                    if (userRequested) {
                        Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "没有wifi连接， 只在wifi下更新",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if (userRequested) {
                        Toast.makeText(context, "连接超时，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        });
        // Starts the check. Results arrive through the listener registered above, so the listener
        // must be set first.
        UmengUpdateAgent.update(context);
    }
    /**
     * 更新检测
     */
    public void updateVersion(final boolean userRequested) {
        // Same agent settings as prepare4UmengUpdate but without the online mode, so any update
        // found is shown in the agent's optional dialog. Here the timeout toast appears even for
        // background checks.
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                switch (updateStatus) {
                case 0: // has update
                    if(updateInfo!=null)
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                    break;
                case 1:
                    if (userRequested) {
                        Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "没有wifi连接， 只在wifi下更新",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "连接超时，请稍候重试", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        });
        UmengUpdateAgent.update(context);
    }
    
    public void update_config_mode_init(){
        // Refreshes the online parameters that prepare4UmengUpdate later reads through
        // getConfigParams.
        MobclickAgent.updateOnlineConfig(context);
    }
}
