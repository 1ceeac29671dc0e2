/*
 * Home tab showing an advert banner above a set of shortcut rows, each of which opens another
 * screen. onActivityCreated calls reload from BaseFragment, and the BaseFragment hooks
 * getPageState and createSuccessView decide the page state and build the content view.
 * createSuccessView inflates the layout and calls initViews, which sizes the banner, lets
 * initAdverts build the advert data and one view per advert, hands both lists to
 * MyImgScroll.start, and registers this fragment as the click listener of every row. onClick then
 * maps the clicked row id to an activity intent.
 */
package com.ralmerex.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralmerex.home.GoodsStoreActivity;
import com.ralmerex.home.MessageActivity;
import com.ralmerex.home.MyAssetsActivity;
import com.ralmerex.home.OrderAdminActivity;
import com.ralmerex.model.AdverImage;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.MyImgScroll;
import com.ralmerex.set.CartActivity;
import com.ralmerex.set.CollectionActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.ScreenUtils;
import com.example.online.BaseFragment;
import com.example.online.R;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment  extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private MyImgScroll adBanner;
    private LinearLayout vbLayout;
    private List<View> adViews;
    /**
     * Never cleared, so each call of initAdverts appends to it, while adViews is replaced with a
     * new list on each call.
     */
    private ArrayList<AdverImage> adverImages = new ArrayList<AdverImage>();
    private int selectedIndex = -1;

    private LinearLayout myAssetsLayout,messageLayout,productLayout,orderLayout,goodsAddLayout,
                         collectionLayout,cartLayout,sysLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        reload();
    }

    @Override
    public View createSuccessView() {
        rootView = AppUtils.inflate(R.layout.fragment_main_home);

        initViews();

        return rootView;
    }

    private void initViews(){
        adBanner = (MyImgScroll) rootView.findViewById(R.id.ad);
        //动态设置轮播图的高度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ScreenUtils su = new ScreenUtils(getActivity());
        // The banner keeps a 640:300 width-to-height ratio against the screen width; a 1080 px
        // wide screen gives 1080 / 640 * 300 = 506.25, cast to 506. Dividing by 640f keeps the
        // fraction until the cast.
        lp.height = (int) (su.getScreenWidth() / 640f * 300);
        adBanner.setLayoutParams(lp);
        vbLayout = (LinearLayout) rootView.findViewById(R.id.vb);
        // Must run before start, because start receives adViews and adverImages and both are
        // filled here.
        initAdverts();
        adBanner.start(getActivity(), adViews, 4000, vbLayout, R.layout.item_ad_bottom, R.id.ad_item_v,
                R.drawable.dot_focused, R.drawable.dot_normal, adverImages, new ImageLoader());

        myAssetsLayout = (LinearLayout) rootView.findViewById(R.id.llMyAssets);
        myAssetsLayout.setOnClickListener(this);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.llMessage);
        messageLayout.setOnClickListener(this);
        productLayout = (LinearLayout) rootView.findViewById(R.id.llProduct);
        productLayout.setOnClickListener(this);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.llPlateformOrder);
        orderLayout.setOnClickListener(this);
        goodsAddLayout = (LinearLayout) rootView.findViewById(R.id.llGoodsAdd);
        goodsAddLayout.setOnClickListener(this);
        collectionLayout = (LinearLayout) rootView.findViewById(R.id.llCollection);
        collectionLayout.setOnClickListener(this);
        cartLayout = (LinearLayout) rootView.findViewById(R.id.llShopCart);
        cartLayout.setOnClickListener(this);
        sysLayout = (LinearLayout) rootView.findViewById(R.id.llSys);
        sysLayout.setOnClickListener(this);
    }

    @Override
    public LoadPageHelper.LoadState getPageState() {
        // Only the network is checked; no data is loaded here, so with a connection the page
        // always reports SUCCESS.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadPageHelper.LoadState.ERROR;
        }

        return LoadPageHelper.LoadState.SUCCESS;
    }


    private void initAdverts() {
        adViews = new ArrayList<View>();

        // Two fixed entries, each pairing an image address with a target link.
        adverImages.add(new AdverImage("http://img2.3lian.com/2014/f5/158/d/86.jpg","http://www.baidu.com"));
        adverImages.add(new AdverImage("http://img2.3lian.com/2014/f5/158/d/87.jpg","http://www.baidu.com"));

        // One ImageView per advert, so adViews and adverImages stay the same length and
        // index-aligned; no image is set here, the views and the advert list both go to start
        // along with an ImageLoader.
        for (int i = 0; i < adverImages.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // FIT_XY stretches each image to the banner's bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adViews.add(imageView);
        }

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. Both llGoodsAdd and llSys open MipcaActivityCapture;
        // they differ only in the extra that llSys adds.
        switch (v.getId()) {
            case R.id.llProduct:
                startActivity(new Intent(getActivity(), GoodsStoreActivity.class));
                break;
            case R.id.llGoodsAdd:
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
                break;
            case R.id.llPlateformOrder:
                startActivity(new Intent(getActivity(), OrderAdminActivity.class));
                break;
            case R.id.llMessage:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.llMyAssets:
                startActivity(new Intent(getActivity(), MyAssetsActivity.class));
                break;
            case R.id.llCollection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.llShopCart:
                startActivity(new Intent(getActivity(), CartActivity.class));
                break;
            case R.id.llSys:
                // The "flag" extra set to "goodsInfo" is what separates this scan launch from the
                // llGoodsAdd one, which starts the same activity without extras.
                Intent intent = new Intent(getActivity(),MipcaActivityCapture.class);
                intent.putExtra("flag","goodsInfo");
                startActivity(intent);
                break;
        }
    }
}
