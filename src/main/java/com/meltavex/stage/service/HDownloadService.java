/*
 * Android service that keeps a local copy of the H5 page package up to date and starts polling of
 * the user's job application. Each start command requests the latest version, checks the stored
 * version against the local files, and starts a PollingThread. A version reply with status 200
 * stores the version and download path, and startSyncTask then runs SyncTask on a new thread.
 * SyncTask downloads and extracts the package when the local copy is not current, and the version,
 * directory size and file name are saved to shared preferences. checkLocalVersion and the
 * completion message set the DetailPage mode, while jobLockDao, the running flag and the
 * notification ID are shared with the polling and reply classes.
 */
package com.meltavex.stage.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.db.JobLockDao;
import com.meltavex.stage.my.model.DetailPage;
import com.meltavex.stage.utils.FileUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.SharedPreferencesManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载H5页面文件任务
 */
public class HDownloadService extends Service {
	public static final String TAG = "HDownloadService";
	public BaseApplication application;
	/**
	 * Shared-preferences key under which version, dataSize and fileName are stored.
	 */
	private final String h5VersionKey = "h5Version";
	private ArrayList versionKeys ;
	/**
	 * Latest version from the server; it is empty until a version reply is parsed, and while
	 * empty, checkLocalVersion never treats the local copy as current.
	 */
	private String version = "";
	private long dataSize = 0;
	private String downloadUrl;
	private File downloadedFile;
	Thread syncThread;
	private PollingThread pollingThread=null;
	JobLockDao jobLockDao ;
	/**
	 * Cleared in onDestroy; PollingThread checks it before posting work.
	 */
	boolean running = true ;
	int notificationId = 1000;
	private Intent messageIntent = null;  
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	private NotificationManager notificationManager = null;

	Handler handler ;
	int count = 0;
	public HDownloadService(){
		
		// Created in the constructor, so the Handler binds to the looper of the thread that
		// constructs the service.
		handler =new ServiceMessageHandler(this);
		
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
        return null;
	}

	@Override
	public void onCreate() {
		//获取应用的上下文信息的引用池对象
		application = (BaseApplication) getApplicationContext();
		//数据库管理
		if(jobLockDao==null){
			// Opened once for writing and shared with the polling task and the reply handler;
			// onDestroy closes it and sets it to null.
			jobLockDao = new JobLockDao(this);
			jobLockDao.openWritable();
		}
		//初始化消息通知部件
		initNotification();
		//初始数据需保存的字段
		initVersionKeys();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		running = false;
		if(jobLockDao!=null){
			jobLockDao.close();
			jobLockDao=null;
		}
		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    //1.连接服务器,获取最新的版本信息
		requestVersion();
		//2.检查本地文件与版本信息
		checkLocalVersion();
		//3.开启轮询线程,检查用户的入职报名详情
		startPolling();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 递归删除目录中修改时间早于upTime的文件
	 * @param targetFile 目录
	 * @param upTime 时间界限
	 * @return 删除的文件数
	 */
	private int deleteOldFiles(File targetFile , long upTime) {
		int deleteCount = 0;
		if(targetFile!=null&&targetFile.isDirectory()){
			try {
				// A subdirectory is emptied first and then tried itself, since delete only removes
				// empty directories. listFiles returns null for an unreadable directory, and the
				// catch absorbs the resulting exception.
				for (File sysfile : targetFile.listFiles()) {
					if(sysfile.isDirectory()){
						deleteCount += deleteOldFiles(sysfile,upTime);
					}
					//早于给定时间的文件需要删除
					if (sysfile.lastModified() < upTime) {
						if (sysfile.delete()) {
							deleteCount++;
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deleteCount ;
	}

	
	/**
	 * 检查本地保存的版本信息与缓存文件
	 */
	final Boolean checkLocalVersion() {
		Boolean isNew = false;
			//读取系统保存的本地版本信息
			final JSONObject localCacheVersion = SharedPreferencesManager.getMsg(this, h5VersionKey, versionKeys);
			
			// No stored version means no package has been recorded yet, so the page mode falls
			// back to 0 and the result stays false.
			if(localCacheVersion.optString("version").equals("")){
				//说明本地未有配置文件,等待同步服务拉数据
				LogUtil.d("HDownloadService", "第一版本："+localCacheVersion.optString("version"));
				isNew = false;
				DetailPage.setMode(0);
			}else{
				dataSize = Long.parseLong(localCacheVersion.optString("dataSize","0.0"));
				final String version = localCacheVersion.optString("version","0.0");

				//转换版本信息（浮点数）
				LogUtil.d("HDownloadService", " double 旧版本转换类型："+Double.parseDouble(version));
				//缓存目录
				File localFile = new File(AppConfig.h5Dir);
				// When the server version differs from the stored one, the old package files are
				// deleted and the result stays false.
				if(!"".equals(this.version)){
					if(!this.version.equals(version)){
						LogUtil.d("HDownloadService", "最新比较版本："+this.version+","+version);
						if(FileUtils.getDirSize(localFile)>0&&localFile.exists()){
							deleteOldFiles(localFile,System.currentTimeMillis());
							isNew = false;
							DetailPage.setMode(0);
						}
					}
				}
				// Measured after any deletion, so a package removed above can no longer match the
				// stored dataSize.
				long cacheDataSize = FileUtils.getDirSize(localFile);
				//保存数据和本地数据进行比较
				if( dataSize == cacheDataSize){
					final String version1 = localCacheVersion.optString("version","0.0");
					LogUtil.d("HDownloadService", "保存版本："+dataSize+","+cacheDataSize+","+version1);
					// Example: stored dataSize 5000, measured size 5000, and stored and server
					// versions both "1.2" give true and mode 1; a server version of "1.3" gives
					// false.
					if (this.version.equals(version1) && cacheDataSize > 0){
						isNew = true;					
						DetailPage.setMode(1);
					}else{
						DetailPage.setMode(0);
					}
				}else{
					LogUtil.d("HDownloadService", "新版目录与旧版本目录不一致："+dataSize+","+cacheDataSize+",");
					isNew = false; 
					DetailPage.setMode(0);
				}
				// Even a package that matches on size and version is not treated as current unless
				// this page exists.
				File userGoodsFile = new File(AppConfig.h5Dir+ File.separator + "source/views/goods/goodsdetail.html");
				if(!userGoodsFile.exists()){
					LogUtil.d("HDownloadService", "用户商品详细文件不存在："+userGoodsFile.getAbsolutePath());
					isNew = false; 
					DetailPage.setMode(0);
				}
			}
	   
	    return isNew;
	}

	/**
	 * 解析版本信息
	 */
	final Boolean parseVersionResponse(String result) {
		Boolean newVersion = false;
		try {
			//返回值不等于null的数据，解析返回信息
			JSONObject jsonobj = new JSONObject(result);	
			int status = jsonobj.optInt("status");
			// Any other status leaves version and downloadUrl unchanged and returns false; a body
			// that is not JSON is caught and also returns false.
			if(status == 200){
				JSONObject data = jsonobj.optJSONObject("data");
				
				version = data.optString("version");
				LogUtil.d("HDownloadService", "解析版本："+version);
				downloadUrl = data.optString("path");
				newVersion = true;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newVersion;
	}
	
	/** 
	 * 发出通知栏消息
	 * @param message 消息
	 * @param date 时间
	 */
	void showNotification(String message, String date){
		// Reuses the single Notification from initNotification. FLAG_CANCEL_CURRENT replaces any
		// earlier pending broadcast, so the extras carry the latest message and date.
		notification.when = System.currentTimeMillis();
		messageIntent = new Intent("com.meltavex.stage.MESSAGE_RECEIVED_ACTION");
		messageIntent.putExtra("message", message);
		messageIntent.putExtra("date", date);
		pendingIntent = PendingIntent.getBroadcast(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(this, ("新消息提醒"), message, pendingIntent);
		notificationManager.notify(notificationId, notification);
		LogUtil.i(TAG,"发出Notification消息");
	}
	
	/**
	 * 初始需要保存的字段内容
	 */
	private void initVersionKeys(){
		// Order matters, because downloadAndExtract reads these keys by index 0, 1 and 2.
		versionKeys = new ArrayList();
		versionKeys.add("version");
		versionKeys.add("dataSize");
		versionKeys.add("fileName");
	}
	
	/**
	 * 获取最新版本
	 */
	private void requestVersion(){
		// ServiceMessageHandler treats a message whose arg1 is 1092 as the version reply.
		GoodsApi.sendRequestWithList(GoodsApi.getH5VersionUrl(), (List) null, 1092, handler);
	}
	/**
	 * 开始轮询检查
	 */
	private void startPolling(){
		//开始线程轮询
		pollingThread = new PollingThread(this,BaseApplication.currentUser);
		pollingThread.start();
	}
	
	

	/**
	 * 下载和解压文件包
	 */
	final void downloadAndExtract() {
		try {
			
			//下载解压包到缓存文件夹
			boolean isDownloaded = FileDownloader.download(downloadUrl);
			// Stays false unless the download succeeded and the H5 directory already exists; while
			// false, the stored version information is not updated.
			boolean isExtracted = false;
			
			if (isDownloaded) {
				//解压
				final ZipExtractor zipExtractor = new ZipExtractor();

				try {
					downloadedFile = FileDownloader.downloadedFile;
					LogUtil.d("HDownloadService", "文件名称:" + downloadedFile.getName());
					File targetFile = new File(AppConfig.h5Dir);
					//检查文件是否存在
					if (targetFile.exists()) {
						LogUtil.d("HDownloadService", "文件存在开始解压");
						zipExtractor.unzip(downloadedFile,AppConfig.h5Dir);
						isExtracted = true;
					}
					
				} catch (ZipException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (!isExtracted) {
				return;
			}
			//更新新的版本信息到sharedpreferences中
			File currentFile = new File(AppConfig.h5Dir);
			// The recorded size covers the whole directory after extraction, and checkLocalVersion
			// later compares it with getDirSize.
			long size = FileUtils.getDirSize(currentFile);
			
			final JSONObject newVersion = new JSONObject();
			newVersion.put(versionKeys.get(0).toString(), version);
			newVersion.put(versionKeys.get(1).toString(), size+"");
			if (downloadedFile != null) {
				newVersion.put(versionKeys.get(2).toString(), downloadedFile.getName() + "");
				
			}
			SharedPreferencesManager.putMsg(this, h5VersionKey, newVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载解压包的线程
	 */
	final void startSyncTask(){
		SyncTask syncTask = new SyncTask(this);
    	syncThread = new Thread(syncTask);
    	syncThread.start();
	}
	/**
	 * 初始化通知栏部件,初始化声音,图标，文字提示,消息的默认处理方式
	 */
	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.sound = Uri.withAppendedPath(  
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "2");
		notification.icon = 2130837518;
		notification.tickerText = "New Message";
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	}
   
	/**
	 * 同步完成
	 */
	final void onSyncFinished(){
		
		
	}
	/**
	 * 把同步完成的消息直接交给Handler处理
	 */
	final void sendLocalCompleteMessage(){
		// Calls handleMessage directly instead of posting, so the arg1 -1 branch runs on the
		// calling sync thread.
		Message msg = new Message();
	    msg.arg1 = -1;
	    handler.handleMessage(msg);
	}
	
}
