package com.ralmerex.myview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmerex.model.AdverImage;
import com.ralmerex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyImgScroll extends ViewPager implements Runnable {
    public interface ImageClickListener {
        void onImageClick(int position);
    }

    private ImageClickListener listener;
    private int scrollTime;

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTouchListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity, final List<View> views, int scrollTime, final LinearLayout dots, int dotLayout,
                      final int dotViewId, final int focusedRes, final int normalRes, ArrayList<AdverImage> images, ImageLoader loader) {
        this.scrollTime = scrollTime;
        dots.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            loader.displayImage((ImageView) views.get(i), images.get(i).getImg());
            views.get(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            });
            LayoutInflater.from(activity).inflate(dotLayout, dots);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        OnPageChangeListener dotsListener = new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).findViewById(dotViewId).setBackgroundResource(i == position ? focusedRes : normalRes);
                }
            }
        };
        addOnPageChangeListener(dotsListener);
        dotsListener.onPageSelected(0);
        removeCallbacks(this);
        postDelayed(this, scrollTime);
    }

    @Override
    public void run() {
        setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
        postDelayed(this, scrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
