/*
 * Shows a dialog that cannot be cancelled, offering to install the APK whose path comes in the
 * "file_path" extra. Ok opens the system package installer on that file, while Cancel installs
 * nothing. Both listeners dismiss the dialog and finish this activity.
 */
package com.example.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;

import java.io.File;

public class UpdateDialogActivity extends Activity {

	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePath = getIntent().getStringExtra("file_path");
		AppUtils.log("file_path>>>" + filePath);
		showUpdateDialog();
	}

	/**
	 * <p>
	 * 安装Apk
	 * </p>
	 */
	final void installApk() {
		// Builds a file Uri straight from the path and pairs it with the package-archive MIME
		// type, so the system sends the intent to the installer.
		File file = new File(filePath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 弹出更新提示框
	private void showUpdateDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.version_dialog, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
		// The window is sized and given its layout only after show(), once the dialog's window has
		// been built.
		dialog.show();
		// Back cannot close the dialog, so the user must pick one of the two buttons.
		dialog.setCancelable(false);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is two thirds of the display width, e.g. 1080 px gives 720 px.
		lp.width = display.getWidth() * 2 / 3;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(layout);
		((TextView) layout.findViewById(R.id.tvContent))
				.setText("已在Wifi条件下，为您下载了安装包");
		Button btnCanl = (Button) layout.findViewById(R.id.btnCanl);
		btnCanl.setVisibility(View.VISIBLE);
		btnCanl.setOnClickListener(new UpdateDialogCancelListener(this, dialog));
		Button btnOk = (Button) layout.findViewById(R.id.btnOk);
		btnOk.setText("立即更新");
		btnOk.setOnClickListener(new UpdateDialogOkListener(this, dialog));
	}
}
