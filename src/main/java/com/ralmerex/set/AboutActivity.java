/*
 * Shows an about screen with the current version name, a square QR code for the app download
 * address, and buttons for checking for updates and for sharing. initTitleBar creates the
 * UpdateChecker, finds the views and draws the QR code. onContentReady then attaches click
 * listeners to those views, so it relies on initTitleBar having run first. When an update is
 * found, the download service starts at once if write-storage permission is held; otherwise
 * permission is requested with code 1 and onRequestPermissionsResult starts it. The QR bitmap is
 * created once per screen and recycled in onDestroy.
 */
package com.ralmerex.set;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.QrEncoder;
import com.ralmerex.util.ScreenUtils;
import com.ralmerex.util.UpdateChecker;
import com.ralmerex.util.UpdateChecker.UpdateListener;
import com.ralmerex.myview.DialogHelper;
import com.ralmerex.service.DownloadUpdateService;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;
import com.google.zxing.WriterException;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 关于我们
 */
public class AboutActivity extends BaseFragmentActivity implements
		OnClickListener, UpdateListener {
	/**
	 * Kept as a field so onDestroy can recycle it; set to null afterwards.
	 */
	Bitmap qrBitmap;
    /**
     * This holds the URL from the last onUpdateFound call. When the download must wait for the
     * permission result, onRequestPermissionsResult reads the URL from here.
     */
    private String pendingDownloadUrl;
	private ImageView qrImage;
	private QrEncoder qrEncoder;

	private RelativeLayout updateLayout;
	private RelativeLayout helpLayout;
	private UpdateChecker updateChecker;
	private TextView versionText;
	private String currentVersion;
	
    /**
     * The text encoded into the QR code by loadQrCode.
     */
    final String appDownloadUrl = "http://www.mall.example/Home/Appdload";
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_about);

	}

	@Override
	protected void initTitleBar() {
		updateChecker = new UpdateChecker(context);
		// If the version name is null or empty, the check below leaves the version TextView with
		// its layout text.
		currentVersion = updateChecker.getVersionName();
		
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		
		titleView.setText("关于我们");

		qrImage = (ImageView) findViewById(R.id.ivQRcode);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ScreenUtils screenUtils = new ScreenUtils(this);
		// Width and height both take half the screen width, so the view is square; a 1080 px wide
		// screen gives 540 by 540.
		params.width = screenUtils.getScreenWidth() / 2;
		params.height = screenUtils.getScreenWidth() / 2;
		qrImage.setLayoutParams(params);
		updateLayout = (RelativeLayout) findViewById(R.id.rlUpdate);
		helpLayout = (RelativeLayout) findViewById(R.id.rlUsedHelp);
		versionText = (TextView) findViewById(R.id.tvVersion);
		
		if (!TextUtils.isEmpty(currentVersion)) {
			versionText.setText("当前版本" + currentVersion);
		}
		
		// Needs qrImage, which is assigned above, so this call must stay after the findViewById
		// lookup.
		loadQrCode();
	}

	@Override
	protected void onContentReady() {
		// Both views are looked up in initTitleBar; if this ran first they would still be null.
		updateLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
	}

	protected void loadQrCode() {
		qrEncoder = new QrEncoder();
		try {
			// Tries the version with the share icon as a logo first; on WriterException it falls
			// back to a plain code for the same text.
			qrBitmap = qrEncoder.createQrCodeWithLogo(appDownloadUrl,
					BitmapFactory.decodeResource(this.getResources(),R.drawable.share_icon));
		} catch (WriterException e) {
			qrBitmap = qrEncoder.createQrCode(appDownloadUrl);
		}
		qrImage.setImageBitmap(qrBitmap);
	}

	@Override
	protected void onDestroy() {
		
		// The isRecycled check stops a second recycle; the bitmap is released before
		// super.onDestroy.
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Ids without a case, including any other view using this listener, reach default and do
		// nothing.
		switch (v.getId()) {
		case R.id.rlUpdate:
			updateChecker.checkUpdate();
			break;
			
		case R.id.ibShare:
			showShareBoard();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then the result is forwarded to UMShareAPI so the share library
		// receives results of activities it opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	String shareTitle = "示例商城客户端下载";
	String shareContent = "示例商城APP，全国最专业的红木交易平台";
	/*
	 * 友盟分享
	 */
	UMShareListener shareListener = new ShareListener(this);
	
	/**
	 * Built once with this activity and reused by every showShareBoard call.
	 */
	private ShareBoardlistener shareBoardListener = new ShareBoardListener(this);
	
	/*
	 * 显示分享面板
	 */
	private void showShareBoard(){
		// Config.dialog is a static setting of the share library, so each opening replaces it with
		// a new progress dialog for this activity.
		Config.dialog = DialogHelper.createProgressDialog(this);
		// The array fixes the five platforms the share board offers.
		SHARE_MEDIA[] platforms = new SHARE_MEDIA[5];
		platforms[0] = SHARE_MEDIA.WEIXIN;
		platforms[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
		platforms[2] = SHARE_MEDIA.SINA;
		platforms[3] = SHARE_MEDIA.QQ;
		platforms[4] = SHARE_MEDIA.QZONE;
		new ShareAction(this)
				.setDisplayList(platforms)
				.setShareboardclickCallback(
						shareBoardListener).open();

	}
	
	@Override
	public void onUpdateFound(String url, int type) {
    	// The type argument is not read.
    	this.pendingDownloadUrl = url;
		// 申请系统权限
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 must match case 1 in onRequestPermissionsResult.
			android.support.v4.app.ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		} else {
			// 下载更新
			AppUtils.log(">>>启动服务");
			Intent intent = new Intent(this, DownloadUpdateService.class);
			// Both start paths pass the address under the same "url" extra key.
			intent.putExtra("url", url);
			this.startService(intent);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 1:
			// Only index 0 is checked because one permission was requested; an empty result array
			// counts as denied and shows the toast.
			if ((grantResults.length > 0)
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				AppUtils.log(">>>启动服务");
				// 下载更新
				Intent intent = new Intent(this, DownloadUpdateService.class);
				intent.putExtra("url", pendingDownloadUrl);
				this.startService(intent);
			} else {
				AppUtils.showToast("更新失败，请在下次一次操作中允许该权限！");
			}
			break;
		default:
			// Other request codes go to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}
	
	@Override
	public void onCheckFailed() {

	}

	@Override
	public void onNoUpdate() {
		AppUtils.showToast("当前版本已经是最新版本");
	}

}
