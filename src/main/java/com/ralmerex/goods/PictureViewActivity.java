/*
 * Full-screen picture viewer that reads a string array of picture URLs and a start position from
 * the Intent. It shows the pictures in a PicGallery with one indicator dot each. initTitleBar
 * relies on picUrls and picCount, which initLayout sets. The gallery's item listeners receive this
 * activity. Double-tap zooms the selected image, and the permission callback saves savePath
 * through FileSaver once storage access is granted.
 */
package com.ralmerex.goods;

import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.goods.adapter.PictureAdapter;
import com.ralmerex.myview.FileSaver;
import com.ralmerex.myview.MyImageView;
import com.ralmerex.myview.PicGallery;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

/**
 * 图片查看
 */
public class PictureViewActivity extends BaseFragmentActivity {

	// 图片的相关定义
	private PicGallery gallery;
	private ImageLoader picLoader;
	private PictureAdapter galleryAdapter;
	String[] picUrls = null;

	/** 初始显示的位置*/
	int initialPosition;
	/** 图片的数量*/
	private int picCount;
	/**图片的点*/
	LinearLayout dotLayout;

	public static final int RESULT_NONE = -1;
	/**请求读写存储*/
	public static final int REQUEST_WRITE_STORAGE = 1;
	/**要保存的图片路径*/
	String savePath;

	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_picture);

		// 当前的pic的位置
		initialPosition = getIntent().getIntExtra("position",0);

		// If the "pics" array is absent, picUrls stays null and picCount stays 0.
		picUrls = getIntent().getExtras().getStringArray("pics");
		if (picUrls != null) {
			picCount = picUrls.length;
			for (int i = 0; i < picUrls.length; i++) {
				AppUtils.log(">>>>"+picUrls[i]);
			}
		}
	}

	@Override
	protected void initTitleBar() {
		//提示图片
		dotLayout = (LinearLayout) findViewById(R.id.vb);
		// With a single picture there is nothing to page through, so the dot row is hidden.
		if (picUrls.length == 1) {
			dotLayout.setVisibility(View.GONE);
		}

		addDots(dotLayout, R.layout.item_ad_bottom,//
				R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);

		gallery = (PicGallery) findViewById(R.id.pic_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// The gallery passes touches to this detector, which handles double-tap zoom.
		gallery.setDetector(new GestureDetector(this, new TapGestureListener()));
		picLoader = new ImageLoader();
		picLoader.loadImages = false;
		galleryAdapter = new PictureAdapter(this, picLoader);
		galleryAdapter.setUrls(picUrls);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new PictureItemClickListener(this));
		gallery.setOnItemLongClickListener(new PictureLongClickListener(this));
		gallery.setOnItemSelectedListener(new DotSelectedListener(this));
		// The gallery starts at the "position" extra, which defaults to the first picture.
		gallery.setSelection(initialPosition);// 最一开始的图片
	}

	/**
	 * 初始化指示点，数量与图片相同
	 * @param root 容器
	 * @param layoutItem 每个点的布局
	 */
	private void addDots(LinearLayout root, int layoutItem, int textViewId,//
	                     int focusId, int normalId)

	{
		if (root != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view;
			// One layout item is inflated per picture, so picCount 0 adds no dots.
			for (int i = 0; i < picCount; i++) {
				view = inflater.inflate(layoutItem, null);
				root.addView(view);
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			//请求读写存储
			case REQUEST_WRITE_STORAGE:
				// The image at savePath is saved only if the first permission result is granted;
				// an empty result array counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					FileSaver.saveImage(context, savePath);
				} else {
					AppUtils.showToast("该功能需要读写（存储）权限，请在下次一次操作中允许该权限！");
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPause() {
		if (picLoader != null) picLoader.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (picLoader != null) {
			// Clearing and then nulling the loader lets the null check in onPause skip it after
			// destruction.
			picLoader.clear();
			picLoader = null;
		}
		super.onDestroy();
	}

	private class TapGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			View selectedView = gallery.getSelectedView();
			if (selectedView instanceof MyImageView) {
				MyImageView img = (MyImageView) selectedView;
				// The zoom toggles. An image scaled above its minimum zooms back to the minimum,
				// and any other image zooms to its maximum. A selected view that is not a
				// MyImageView is ignored, but the tap is still consumed.
				if (img.getScale() > img.getMiniZoom()) {
					img.zoomTo(img.getMiniZoom());
				} else {
					img.zoomTo(img.getMaxZoom());
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap is consumed without any further action.
			return true;
		}
	}


}
