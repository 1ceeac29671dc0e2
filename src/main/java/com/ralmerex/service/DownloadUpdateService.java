/*
 * Bound and started service that downloads an APK from the URL in the start intent, shows progress
 * in a custom notification, and starts the package installer when the download finishes.
 * onStartCommand calls DownloadBinder.startDownload, which posts the notification and starts a
 * DownloadRunnable thread. That thread probes the content length, builds a Downloader and feeds
 * progress to UpdateProgressListener. The listener posts messages to UpdateHandler, which updates
 * the shared notification, progress and totalSize fields and calls installApk once the byte count
 * reaches totalSize. The volatile cancelled flag is set on the main thread and read by the
 * listener on the download thread.
 */
package com.ralmerex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.DownloadRequest;
import com.ralmerex.util.Downloader;
import com.example.online.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUpdateService extends Service {
	private DownloadBinder binder = new DownloadBinder();
	/**文件储存**/
	public static String saveDir = Environment.getExternalStorageDirectory()+"/sample/";
	/**
	 * The same id is used to post, re-post and cancel the download notification, both here and in
	 * UpdateHandler.
	 */
	static final int NOTIFICATION_ID = 0;
	/**文件**/
	File apkFile;
	/**上下文对象*/
	Context context  = this;
	Notification notification;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	/**
	 * Android constructs services on the main thread, so this Handler binds to the main looper and
	 * UpdateHandler runs there, not on the download thread.
	 */
	Handler handler = new UpdateHandler(this);
	/**
	 * Written by the download thread from fetchContentLength and read by UpdateHandler to scale
	 * the progress bar and to detect completion.
	 */
	int totalSize = 0;
	int progress;
	/**下载取消**/
	volatile boolean cancelled;
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.log(".>>>>onCreate");
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can receive a null intent; here that shows a failure toast and
		// returns 0 without starting a download.
		if(intent==null){
			AppUtils.showToast("更新失败");
			return 0;
		}
		String url = intent.getStringExtra("url");
		binder.startDownload("示例应用", url);
		AppUtils.log(">>>>"+url);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting cancelled makes the next progress callback throw and end the download thread;
		// the ongoing flag is replaced with auto-cancel.
		cancelled= true;
		if (notification != null) notification.flags = Notification.FLAG_AUTO_CANCEL;
		binder.stopDownload();
	}
	/**
	 * 显示下载通知
	 * @param apkName
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String apkName){
		//新建通知
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setContentTitle("开始下载")
		.setTicker("开始下载")
		.setWhen(System.currentTimeMillis())
        .setSmallIcon(R.drawable.store_appmgr_btn_icon_retry);
		notification= notificationBuilder.build();
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed while the download runs;
		// UpdateHandler switches it to auto-cancel on completion.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		// 设置RemoteViews
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.fileName,apkName);
		// This layout supplies the fileName, progress and rate views that DownloadRunnable and
		// UpdateHandler fill in later.
		notification.contentView =contentView;
		
		// 设置PendingIntent
		Intent notificationIntent = new Intent();
		// The intent is empty, so tapping the notification targets no specific activity.
		PendingIntent contentIntent =PendingIntent.getActivity(context,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		
		//将所创建的Notification对象显示在系统最上方
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
	/**
	 *    安装apk
	 */
	final void installApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // apkFile is assigned by the download thread before download() starts, so it is set by the
        // time completion triggers this call.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * 后台下载服务
	 */
	public class DownloadBinder extends Binder{
		/**
		 * Each call resets progress, posts a fresh notification and starts a new thread; the
		 * notification exists before the thread starts, which its setProgressBar call needs.
		 */
		public void startDownload(String apkName,String url){
			progress = 0;
			AppUtils.log(">>>创建通知");
			showNotification(apkName);
			downloadTask = new DownloadRunnable(url);
			new Thread(downloadTask).start();
		}
		public int getProgress(){
			return progress;
		}
		public void cancelDownload(){
			cancelled= true;
		}
		public boolean isCancelled(){
		    return cancelled;
		}
		/**
		 * Sets the cancel flag and stops the service; onDestroy also calls this.
		 */
		public void stopDownload(){
			cancelled= true;
			binder.cancelDownload();
			if (notification != null) notification.flags = Notification.FLAG_AUTO_CANCEL;
			stopSelf();
		}
	}
	private DownloadRunnable downloadTask;
	/**
	 * 下载文件
	 */
	final class DownloadRunnable implements Runnable{
	    private String url;
	    public DownloadRunnable(String url){
	        this.url = url;
	    }
	    DownloadUpdateService getService(){
	        return DownloadUpdateService.this;
	    }
	    /**
	     * Makes a separate GET request only to read the Content-Length, asking for an identity
	     * encoding so the length matches the bytes written. A non-200 status shows a toast and
	     * returns 0.
	     */
	    public int fetchContentLength(String urlstring) throws IOException, Exception{
	    	URL url = new URL(urlstring);
	    	HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();
	    	conn.setConnectTimeout(5 * 1000);
	    	conn.setRequestMethod("GET");
	    	conn.setRequestProperty("Accept-Encoding", "identity");//此行告诉服务器不要用任何方式压缩
	    	conn.setRequestProperty("Referer", urlstring);
	    	conn.setRequestProperty("Charset", "UTF-8");
	    	conn.setRequestProperty("Connection", "Keep-Alive"); 
	    	conn.connect();
	    	int length = 0;
	    	if (conn.getResponseCode()==HttpURLConnection.HTTP_OK){
	    		//获取所要下载文件的总长度
	    		length=conn.getContentLength();
	    	} else{
	    		AppUtils.showToast("更新失败");
	    	}
	    	conn.disconnect();
	    	return length;
	    }
	    @Override
	    public void run() {
	    	try {
		            DownloadRequest fileInfo = new DownloadRequest();
		            fileInfo.setUrl(url);
		            fileInfo.setSaveDir(saveDir);
		            fileInfo.setSuffix(".apk");
		            // totalSize is set before the download begins, so every progress message
		            // UpdateHandler receives can be compared against it.
		            totalSize = fetchContentLength(fileInfo.getUrl());
		            fileInfo.setFileSize(totalSize);
		            Downloader downloader = new Downloader(context, fileInfo, 1);
		            apkFile = downloader.getFile();
		            // Sets the bar's maximum to totalSize with zero progress; the change becomes
		            // visible when UpdateHandler re-posts the notification.
		            notification.contentView.setProgressBar(R.id.progress,totalSize,0,false);
		            downloader.download(new UpdateProgressListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(-1));
			}
	    }
	}
	
}
