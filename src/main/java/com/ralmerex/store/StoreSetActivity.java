/*
 * Store settings screen for editing the shop name and logo. Tapping the logo row opens a sheet
 * with camera and album choices. The camera path checks permission, creates an empty file and
 * starts capture into it; the album path turns the returned URI into a file path. Both paths end
 * in processAvatar, which prepares the folder and calls compressAvatar to shrink, rotate,
 * recompress, show and store the image, keeping it as Base64. Saving posts the name together with
 * that logo, or with blank logo fields.
 */
package com.ralmerex.store;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺设置活动类
 */
public class StoreSetActivity extends BaseActivity implements OnClickListener {

	private ImageView avatarView;
	EditText shopNameInput;
	/**
	 * REQUEST_CAMERA serves as the code for both the permission request and the capture result.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_ALBUM = 3;
	private RelativeLayout avatarLayout;
	private ImageLoader imageHelper;
	private Uri imageUri;
	/**
	 * Holds the file the camera writes to, or the resolved album path. It is saved with the
	 * instance state so the capture result can still find it if the activity is recreated while
	 * the camera is open.
	 */
	String imagePath;
	/**
	 * Base64 of the compressed logo. It stays empty until compressAvatar writes a file, and while
	 * it is empty saveShop sends blank logo fields.
	 */
	private String logoBase64;
	private String logoType;
	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("店铺设置");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_store_set);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		avatarView = (ImageView) contentView.findViewById(R.id.ivAvatar);
		shopNameInput = (EditText) contentView.findViewById(R.id.etShopName);
		avatarLayout = (RelativeLayout) contentView
				.findViewById(R.id.rlAvatar);
		avatarLayout.setOnClickListener(this);
		imageHelper = new ImageLoader();
		if (!TextUtils.isEmpty(getIntent().getStringExtra("shop_name"))) {
			shopNameInput.setText(getIntent().getStringExtra("shop_name"));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("logo"))) {
			imageHelper.displayImage(avatarView, getIntent().getStringExtra("logo"));
		}
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		return LoadPageHelper.LoadState.SUCCESS;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAvatar:
			new ActionSheet(this)
					.builder()
					.setTitle("请选择操作")
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheet.SheetColor.Black,
							new CameraOptionListener(this))
					.addSheetItem("相册", ActionSheet.SheetColor.Black,
							new AlbumOptionListener(this)).show();
			break;
		case R.id.btnSave:
			saveShop();
			break;

		default:
			break;
		}
	}
	/**
	 * 判断是否拍照权限，是动态请求
	 */
	@TargetApi(23)
	final void requestCameraPermission() {
		// Below API 23 the permission is granted at install, so the camera starts at once. On
		// newer versions a missing grant triggers a request that is answered in
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {// 检查该权限是否已经获取
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
			} else {// 已经获得授权
				launchCamera();
			}
		} else {
			launchCamera();
		}
	}
	/**
	 * 修改店铺
	 */
	private void saveShop() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		if (TextUtils.isEmpty(shopNameInput.getText().toString())) {
			AppUtils.showToast("店铺名称不能为空");
			return;
		}
		// The loading dialog appears only after validation passes. ShopSaveCallback is given this
		// activity to handle the reply.
		LoadingDialog.show(this);
		AjaxParams ap = new AjaxParams();
		ap.put("user_id", PrefUtils.getUserId() + "");
		ap.put("shop_name", shopNameInput.getText().toString() + "");
		// logo_type is sent only together with a logo; both are blank strings when no new image
		// was processed.
		if (!TextUtils.isEmpty(logoBase64)) {
			ap.put("logo", logoBase64 + "");
			ap.put("logo_type", logoType + "");
		} else {
			ap.put("logo", "");
			ap.put("logo_type", "");
		}
		AppUtils.log(">>>" + ap.toString());
		FinalHttp finalHttp = new FinalHttp();
		//设置请求超时
		finalHttp.configTimeout(180000);
		finalHttp.post("https://api.shop.example/api/Users/ShopSetting",
				PrefUtils.getToken(), ap, new ShopSaveCallback(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results are ignored. The camera case reads no data Intent because the picture
		// was written to imagePath, which was passed as EXTRA_OUTPUT.
		if (resultCode == RESULT_OK) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			processAvatar(imagePath);
			break;

		case REQUEST_ALBUM:
			// An album result carries the picked image as a URI, which the image helper turns into
			// a file path before processing.
			Uri uri = data.getData();
			imagePath = imageHelper.getPath(this, uri);
			AppUtils.log("path>>>>" + imagePath);
			processAvatar(imagePath);
			break;
		}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imagePath = savedInstanceState.getString("imagePath");
	}
	public void processAvatar(String path) {
		// Processing needs mounted external storage, because compressAvatar writes its output
		// under /shop/myimg/ there. Without it, nothing is processed.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(StoreSetActivity.this, "抱歉，內存卡不能用！",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			File folder = new File(
					Environment.getExternalStorageDirectory()
							+ "/shop/myimg/");
			if (!folder.exists()) // 判断文件夹是否存在
				folder.mkdirs();
		}
		try {
			compressAvatar(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Reads the file into one array sized by available() and returns it as Base64 with no line
	 * breaks.
	 */
	public static String encodeFileToBase64(String fileName) {
		byte[] fileByte = null;
		try {
			InputStream fis = new FileInputStream(fileName);
			fileByte = new byte[fis.available()];
			fis.read(fileByte);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Base64.encodeToString(fileByte, Base64.NO_WRAP);
	}

	/**
	 * Scales the bitmap evenly so its width becomes size and the aspect ratio is kept. For
	 * example, a 400x300 bitmap with size 200 gets a scale of 0.5 and comes out as 200x150. A null
	 * input returns null.
	 */
	public Bitmap scaleBitmap(final Bitmap bitmap, final int size) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
        float scale = ((float) size / w);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap ret = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // 未缩放时createBitmap可能返回原图，不能回收
        if (ret != bitmap) {
            bitmap.recycle();
        }
        return ret;
    }
	/**
	 * Decodes the image in two passes: the first reads only the bounds to get the width, and the
	 * second decodes with a power-of-two sample size chosen from that width.
	 */
	public void compressAvatar(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;//只读边,不读内容
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		AppUtils.log("w>>>>" + w);
		float size = 200f;
		int sampleSize = 0;
		// Images at most 200 wide are sampled at 2, which halves them. If that small decode
		// compresses to under 10240 bytes, the image is decoded again at full size below.
		if (w <= size) {
			sampleSize = 2;
		}else{
		// For wider images the sample size is 2 raised to ceil(log2(w/200)). For w = 1000, w/200
		// is 5, log2 of 5 is about 2.32, the ceiling is 3, so the sample size is 8 and the decode
		// is about 125 wide.
		double d = ((w / size));
		d = Math.log(d) / Math.log(2);
		d = Math.ceil(d);
		
	    sampleSize = (int) Math.pow(2.0d, d);
	    AppUtils.log("size>>>>" + sampleSize);
		}
		newOpts.inSampleSize = sampleSize;// 设置缩放比例
		AppUtils.log("srcPath>>>>" + srcPath);
		// 重新读入图片，此时inJustDecodeBounds已置为false
		 bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		 if (bitmap == null || bitmap.isRecycled()) {
	            AppUtils.showToast("该图片无法设置为头像");
	            return;
        } 
		 if(w <= size){
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			 // Quality 100 is used here only to measure the small decode. Under 10240 bytes means
			 // it is small enough to reload unsampled.
			 if (baos.toByteArray().length < 10240) {
				 newOpts.inSampleSize = 1;
				 bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
			 }
		 }
		// This uses the original width w, so a decoded bitmap narrower than 200 is scaled up: the
		// 1000-wide example decodes at about 125 and is stretched to 200.
		if(w > 200){
			bitmap = this.scaleBitmap(bitmap, 200);
		}
		int degree = imageHelper.readPictureDegree(srcPath);
		bitmap = imageHelper.rotateBitmap(degree, bitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap == null || bitmap.isRecycled()) {
            AppUtils.showToast("该图片无法设置为头像");
            return;
        } 
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// The loop runs until the JPEG is at most 10240 bytes. Its first pass repeats quality 100,
		// because options is lowered only after each compress.
		while (baos.toByteArray().length > 10240) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 5;
			// 每次压缩都低5
		}
		avatarView.setImageBitmap(bitmap);
		FileOutputStream fos;
		try {
			// The file is named by the current time in milliseconds. The Base64 kept for upload is
			// read back from that file, not from the stream.
			Long uuname = new Date().getTime();
			String fileName = Environment
					.getExternalStorageDirectory()
					+ "/shop/myimg/"
					+ uuname + ".jpg";
			fos = new FileOutputStream(fileName);
			baos.writeTo(fos);
			fos.close();
			AppUtils.log("fileName>>>>" + encodeFileToBase64(fileName));
			logoBase64 = encodeFileToBase64(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast("该图片无法设置为头像");
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		logoType = "jpg";
	}
	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}
	/**
	 * Creates /Shop/ on external storage and an empty JPEG in it named by the current time. It
	 * records the path in imagePath and asks the capture app to write there through EXTRA_OUTPUT;
	 * the result arrives as REQUEST_CAMERA.
	 */
	private void launchCamera() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/Shop/");
		if (!folder.exists()) { // 判断文件夹是否存在
			folder.mkdirs();
		}
		Long uuname = new Date().getTime();
		imagePath = Environment.getExternalStorageDirectory() + "/Shop/"
				+ uuname + ".jpg";
		logoType = "jpg";
		File file = new File(imagePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		imageUri = Uri.fromFile(file);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CAMERA: {
			// An empty grantResults array, which happens when the request is interrupted, counts
			// as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launchCamera();
			} else {
				AppUtils.showToast("操作失败，请在设置中打开拍照权限！");
			}
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
}
