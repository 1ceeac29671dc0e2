/*
 * Progress callback for DownloadWifiService that throws once the service is cancelled and
 * otherwise sends the byte count to WifiHandler as message 3.
 */
package com.ralmerex.service;

import android.os.Message;

import com.ralmerex.util.ProgressListener;

class WifiProgressListener implements ProgressListener {
	final DownloadWifiService.DownloadRunnable task;
	
	WifiProgressListener(DownloadWifiService.DownloadRunnable task) {
		this.task = task;
	}

	@Override
	public void onProgress(long size) {
		// Throwing here is how the cancelled flag ends the download thread.
		if (task.getService().cancelled) throw new IllegalStateException("下载取消");
		Message msg = new Message();
		msg.what = 3;
		msg.getData().putLong("size", size);
	    this.task.getService().handler.sendMessage(msg);
	}

}
