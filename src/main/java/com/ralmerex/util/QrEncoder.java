/*
 * Builds square QR bitmaps from text, can stamp a logo in the middle, and saves a bitmap to the
 * device gallery. Both create methods go through encode, which renders the ZXing bit matrix into a
 * mutable bitmap. The logo variant draws straight onto that bitmap, so it depends on the mutable
 * copy made there.
 */
package com.ralmerex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrEncoder {
    /**
     * Side length in pixels of every generated code; the size and position of the logo box are
     * also derived from it.
     */
    private static final int SIZE = 400;

    public Bitmap createQrCodeWithLogo(String text, Bitmap logo) throws WriterException {
        Bitmap qr = encode(text);
        // With SIZE 400 the logo is 80 px wide and the offset is (400 - 80) / 2 = 160, so the logo
        // fills 160 to 240 on both axes, the exact center.
        int logoSize = SIZE / 5, offset = (SIZE - logoSize) / 2;
        // A null source rect draws the whole logo scaled into the box. Unlike createQrCode, this
        // method lets encoding errors reach the caller.
        new Canvas(qr).drawBitmap(logo, null, new Rect(offset, offset, offset + logoSize, offset + logoSize), null);
        return qr;
    }

    public Bitmap createQrCode(String text) {
        try {
            return encode(text);
        } catch (WriterException e) {
            AppUtils.log(e.toString());
            return null;
        }
    }

    public void saveToAlbum(Context context, Bitmap bitmap) {
        // insertImage returns null when the gallery insert fails, and that null selects the
        // failure toast below.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "qrcode", null);
        AppUtils.showToast(uri != null ? "二维码已保存到相册" : "二维码保存失败");
    }

    private Bitmap encode(String text) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Uses the highest error correction level, which leaves room for the code to stay readable
        // with the logo covering its center.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Sets a quiet zone of one module around the symbol, narrower than ZXing's default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int[] px = new int[SIZE * SIZE];
        // Fills row by row: pixel (x, y) lands at index y * SIZE + x, so (3, 2) goes to index 803.
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++) px[y * SIZE + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        // A bitmap built from a pixel array is immutable and Canvas rejects immutable bitmaps, so
        // this mutable copy is what lets createQrCodeWithLogo draw on it.
        return Bitmap.createBitmap(px, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }
}
