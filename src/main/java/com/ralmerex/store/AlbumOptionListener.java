/*
 * Action sheet handler that opens the system image picker whichever option index was tapped. The
 * picked image comes back to StoreSetActivity under REQUEST_ALBUM.
 */
package com.ralmerex.store;

import android.content.Intent;
import android.provider.MediaStore;

import com.ralmerex.myview.ActionSheet;

class AlbumOptionListener implements ActionSheet.ActionSheetListener {
    final StoreSetActivity activity;

    AlbumOptionListener(StoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                StoreSetActivity.REQUEST_ALBUM);
    }
}
