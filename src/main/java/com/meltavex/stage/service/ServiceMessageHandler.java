/*
 * Dispatches the service's messages by arg1. Code 1092 carries the version reply, which starts a
 * sync when it parses with status 200 and otherwise sets DetailPage mode 0. Code -1 marks sync
 * completion and sets mode 1 if the H5 directory is non-empty, otherwise 0.
 */
package com.meltavex.stage.service;

import android.os.Handler;
import android.os.Message;

import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.model.DetailPage;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.FileUtils;
import com.meltavex.stage.utils.LogUtil;

import java.io.File;

class ServiceMessageHandler extends Handler{
	final HDownloadService service ;

	ServiceMessageHandler(HDownloadService service){
		this.service = service ;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.arg1 == 1092){
			LogUtil.d(HDownloadService.TAG, "结果："+msg.obj.toString());
			// A reply equal to NO_DATA is not parsed, and the page mode drops to 0.
			if(!msg.obj.toString().equals(ApiConstants.NO_DATA)){
				//解析最新版本号
				boolean hasNewVersion = service.parseVersionResponse(msg.obj.toString());
				if(hasNewVersion){ 
					service.startSyncTask();
				}else{
					DetailPage.setMode(0);
				}
			}else{
				DetailPage.setMode(0);
			}
		}else if(msg.arg1 == -1){
			final long dataSize = FileUtils.getDirSize(new File(AppConfig.h5Dir));
			if(dataSize>0){
				DetailPage.setMode(1);
			}else{
				DetailPage.setMode(0);
			}
			service.onSyncFinished();
		}
	}

}
