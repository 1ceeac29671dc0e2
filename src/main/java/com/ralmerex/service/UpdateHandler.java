/*
 * Main-thread Handler that turns download messages into notification updates for
 * DownloadUpdateService. Message 0 removes the notification. Message 3 carries the byte count
 * under size; it updates the progress bar and percentage, and when the download completes it
 * installs the APK and stops the service.
 */
package com.ralmerex.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.online.R;

class UpdateHandler extends Handler {
	
	final DownloadUpdateService service;
	UpdateHandler(DownloadUpdateService service){
		this.service= service;
	}
	@Override
	public void handleMessage(Message msg) {
		// Any other what value, such as the -1 sent on failure, matches no case and is ignored.
		switch (msg.what) {
		case 0:
			service.notificationManager.cancel(DownloadUpdateService.NOTIFICATION_ID);
			return;
		case 3:
			long size= msg.getData().getLong("size");
			service.progress=(int) size;
			service.notification.contentView.setProgressBar(R.id.progress,service.totalSize,(int) size,false);
			// Float division keeps the fraction from truncating to zero: 512 of 2048 bytes gives
			// 0.25, times 100, shown as 25%.
			int percent =(int)((float)size/service.totalSize*100);
			service.notification.contentView.setTextViewText(R.id.rate, percent+"%");
			// Completion requires an exact match with the totalSize taken from the length probe.
			if(size == service.totalSize){
				Toast.makeText(service.getApplicationContext(),"下载完成", Toast.LENGTH_LONG).show();
				// 下载完毕后变换通知形式
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.defaults = Notification.DEFAULT_SOUND;
				service.notification.contentView= null;
				Intent notificationIntent = new Intent(service.context, DownloadUpdateService.class);
				notificationIntent.putExtra("completed", "yes");
				PendingIntent contentItent = PendingIntent.getActivity(service.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				service.notificationBuilder
				       .setContentTitle("下载完成")
				       .setTicker("下载完成")
				       .setContentText("文件已下载完毕")
				.setContentIntent(contentItent);
				// Cancels the notification, then starts the installer and stops the service.
				service.notificationManager.cancel(DownloadUpdateService.NOTIFICATION_ID);
				service.installApk();
				service.stopSelf();// 停掉服务自身
			}else{
				// Re-posting under the same id is what makes the RemoteViews changes visible.
				service.notificationManager.notify(DownloadUpdateService.NOTIFICATION_ID, service.notification);
			}
			break;
		}
	}
}
