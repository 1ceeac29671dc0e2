/*
 * On a long press in PictureViewActivity, saves the picture under the press to storage. It first
 * requests the write-storage permission when that has not been granted.
 */
package com.ralmerex.goods;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.myview.FileSaver;
import com.ralmerex.util.AppUtils;

class PictureLongClickListener implements AdapterView.OnItemLongClickListener {
    final PictureViewActivity activity;

    PictureLongClickListener(PictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
                                   long id) {
        // The URL is stored on the activity before the permission check, so it is still there when
        // the save must wait for a permission request.
        activity.savePath = activity.picUrls[position];
        // android6 动态需要申请
        int permission = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission, only the request is made, under REQUEST_WRITE_STORAGE; nothing
        // is saved on this press.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PictureViewActivity.REQUEST_WRITE_STORAGE);
        } else {
            AppUtils.log(">>>>33333");
            FileSaver.saveImage(activity.context,
                    activity.savePath);
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
