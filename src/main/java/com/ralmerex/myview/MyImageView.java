package com.ralmerex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScale() {
        return getScaleX();
    }

    public float getMiniZoom() {
        return 1f;
    }

    public float getMaxZoom() {
        return 3f;
    }

    public void zoomTo(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        if (scale <= getMiniZoom()) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    void panBy(float dx, float dy) {
        float maxX = getWidth() * (getScale() - 1) / 2, maxY = getHeight() * (getScale() - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
