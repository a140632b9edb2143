/*
 * Runs on the sync thread: if the local package is not current, it downloads and extracts it and
 * then sends the completion message; otherwise it only calls onSyncFinished.
 */
package com.meltavex.stage.service;

/**
 * 同步H5数据
 */
class SyncTask implements Runnable {
	final HDownloadService service ;

	SyncTask(HDownloadService service){
		this.service = service ;
	}
	@Override
	public void run() {

		if(!service.checkLocalVersion()){
			//下载和解压文件
			service.downloadAndExtract();
			service.sendLocalCompleteMessage();
		}else{
			service.onSyncFinished();
		}
	}

}
