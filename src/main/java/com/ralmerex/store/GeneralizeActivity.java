/*
 * Shop promotion screen that shows a QR code for the user's shop link, shares through the Umeng
 * share board and saves the code image to the album. initTitleBar sizes the image to half the
 * screen width, reads the shop name and logo extras and builds the QR code; when a logo URL is
 * present, a background thread runs QrLogoLoader. Saving asks for storage permission first and
 * finishes in onRequestPermissionsResult once it is granted. Both bitmaps are recycled in
 * onDestroy.
 */
package com.ralmerex.store;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmerex.myview.DialogHelper;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.QrEncoder;
import com.ralmerex.util.ScreenUtils;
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
 * 店铺推广.
 * 包括：
 * 分享
 * 二维码
 */
public class GeneralizeActivity extends BaseFragmentActivity implements View.OnClickListener {
    ImageView qrImage;
    QrEncoder qrCreator;
    /**
     * Stays null when the logo extra is missing or empty, which skips the logo thread.
     */
    String logoUrl;
    Bitmap qrBitmap;
    /**
     * Recycled in onDestroy if it has been set.
     */
    Bitmap logoBitmap;
    String shopName;
    private Button shopShareButton;
    private Button saveImgButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.aty_generalize);
    }

    @Override
    protected void initTitleBar() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("店铺推广");

        qrImage = (ImageView) findViewById(R.id.ivQRcode);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ScreenUtils screenUtils = new ScreenUtils(this);
        lp.width = screenUtils.getScreenWidth() / 2;
        // Width and height both use the screen width, giving a square; for example, a screen 1080
        // pixels wide gives a 540 by 540 image.
        lp.height = screenUtils.getScreenWidth() / 2;
        qrImage.setLayoutParams(lp);

        shopShareButton = (Button) findViewById(R.id.btnShare);
        saveImgButton = (Button) findViewById(R.id.btnSaveImg);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shop_name"))) {
            // Falls back to a fixed share title when the extra is missing or empty.
            shopName = getIntent().getStringExtra("shop_name");
        } else {
            shopName = "店铺分享";
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("logo"))) {
            logoUrl = getIntent().getStringExtra("logo");
        }
        // Called after qrImage is found, because createQrCode sets its bitmap.
        createQrCode();
    }

    @Override
    protected void onContentReady() {
        shopShareButton.setOnClickListener(this);
        saveImgButton.setOnClickListener(this);
    }

    /**
     * 创造二维码
     */
    protected void createQrCode() {
        qrCreator = new QrEncoder();
        try {
            // The encoded link carries the user id and a share marker and is combined with the
            // bundled share icon; if that encoding throws WriterException, a plain code is made
            // instead.
            qrBitmap = qrCreator.createQrCodeWithLogo("http://wx.shop.example/?mid=" + PrefUtils.getUserId() + "&isshare=1",
                    BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
        } catch (WriterException e) {
            qrBitmap = qrCreator.createQrCode("http://wx.shop.example/?mid=" + PrefUtils.getUserId() + "&isshare=1");
        }
        qrImage.setImageBitmap(qrBitmap);
        if (!TextUtils.isEmpty(logoUrl)) {
            //加载logo
            Thread logoThread = new Thread(new QrLogoLoader(this));
            // The logo is fetched off the main thread by a thread that holds this activity.
            logoThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to Umeng lets it finish a share flow started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    UMShareListener shareListener = new ShareResultListener(this);

    //分享按钮监听器
    private ShareBoardlistener boardListener = new BoardClickListener(this);

    //分享面板
    private void showShareBoard() {
        // The progress dialog is set on Umeng's global Config so the share SDK can show it while
        // sharing.
        Config.dialog = DialogHelper.createProgressDialog(this);
        // Only these five platforms appear on the board; a tap on one goes to boardListener.
        SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};
        new ShareAction(this).setDisplayList(platforms).
                setShareboardclickCallback(boardListener).
                open();
    }

    @Override
    protected void onDestroy() {
        // Each bitmap is recycled at most once and then set to null, so later checks see null
        // instead of a recycled bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        super.onDestroy();
    }
    Handler handler=new QrHandler(this);
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                showShareBoard();
                break;
            case R.id.btnSaveImg:
                //保存二维码，没有存储权限时先申请
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 ties this request to the matching case in
                    // onRequestPermissionsResult, which does the save once the permission is
                    // granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
                AppUtils.log(">>>>33333");
                // qrBitmap can be null after onDestroy has cleared it.
                if (qrBitmap != null) {
                    qrCreator.saveToAlbum(GeneralizeActivity.this, qrBitmap);
                } else {
                    AppUtils.showToast("图片异常，保存失败！");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (qrBitmap != null) {
                        qrCreator.saveToAlbum(GeneralizeActivity.this, qrBitmap);
                    } else {
                        AppUtils.showToast("图片异常，保存失败！");
                    }
                } else {
                    AppUtils.showToast("二维码保存失败，请在下次一次操作中允许该权限！");
                }
                break;
            default:
                break;
        }
    }
}
