/*
 * Records progress for DownloadWifiService, and when the reported size equals totalSize, opens
 * UpdateDialogActivity with the APK path and stops the service.
 */
package com.ralmerex.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.online.UpdateDialogActivity;

class WifiHandler extends Handler {
	final DownloadWifiService service;
	WifiHandler(DownloadWifiService service){
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			long size= msg.getData().getLong("size");
			service.progress=(int) size;
			// Any other what value, including -1 on failure, is ignored.
			if(size==service.totalSize){
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
				service.startActivity(new Intent(service.context, UpdateDialogActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("file_path", service.apkFile.getAbsolutePath()));
				service.stopSelf();
			}
			break;
		}
	}
	     
}
