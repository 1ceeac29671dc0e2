/*
 * Action-sheet handler for the camera choice: any tapped index asks the store settings screen to
 * check camera permission and then open the camera.
 */
package com.ralmerex.store;

import com.ralmerex.myview.ActionSheet;

/**
 * 拍照响应事件
 */
class CameraOptionListener implements ActionSheet.ActionSheetListener {
	final StoreSetActivity activity;
	CameraOptionListener(StoreSetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(int index) {
		activity.requestCameraPermission();
	}

}
