/*
 * Silent variant of the APK download service. It takes the URL from the start intent, downloads on
 * a worker thread and posts no notification. Progress flows from WifiProgressListener to
 * WifiHandler on the main-thread Handler. WifiHandler records the progress and, once the byte
 * count equals totalSize, opens UpdateDialogActivity with the file path and stops the service.
 * Setting cancelled makes the next progress callback throw, which ends the download.
 */
package com.ralmerex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.DownloadRequest;
import com.ralmerex.util.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWifiService extends Service {
	private DownloadBinder binder = new DownloadBinder();
	/**文件储存**/
	public static String saveDir = Environment.getExternalStorageDirectory()+"/sample/";
	/**文件**/
	File apkFile;
	/**上下文对象*/
	Context context  = this;
	/**
	 * Services are constructed on the main thread, so WifiHandler handles messages there.
	 */
	Handler handler = new WifiHandler(this);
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
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts nothing and returns 0, with no toast, unlike the update service.
		if(intent==null)return 0;
		String url = intent.getStringExtra("url");
		binder.startDownload("示例应用", url);
		AppUtils.log(">>>>"+url);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled= true;
		// Cancels through the shared flag; stopDownload also calls stopSelf.
		binder.stopDownload();
	}
	/**
	 * 后台下载服务
	 */
	public class DownloadBinder extends Binder{
		/**
		 * apkName goes unused because no notification is shown; each call starts a new thread with
		 * a new DownloadRunnable.
		 */
		public void startDownload(String apkName,String url){
			progress = 0;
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
		public void stopDownload(){
			cancelled= true;
			binder.cancelDownload();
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
	    DownloadWifiService getService(){
	        return DownloadWifiService.this;
	    }
	    /**
	     * Same length probe as in DownloadUpdateService, but a non-200 status returns 0 without
	     * any message.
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
		            // WifiHandler treats the download as finished only when a reported size equals
		            // this value exactly.
		            totalSize = fetchContentLength(fileInfo.getUrl());
		            fileInfo.setFileSize(totalSize);
		            Downloader downloader = new Downloader(context, fileInfo, 1);
		            // apkFile is set before the download begins, so WifiHandler can read its path
		            // at completion.
		            apkFile = downloader.getFile();
		            downloader.download(new WifiProgressListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(-1));
			}
	    }
	}
	
}
