/*
 * Shows one product's details and lets the user buy, add to cart, favorite, share, copy, download
 * images or chat with support. The product is loaded synchronously in getLoadPageState, from a
 * goods id or a barcode taken from the launching intent; initViewsFrom then fills every view from
 * the shared product field. The button states and the reservedText notice come from several
 * product flags checked in a fixed order. Clicks from the page, the two popups and the quantity
 * dialog all go through one onClick switch. Network replies are handled by separate callback
 * classes that receive this activity.
 */
package com.ralmerex.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.ralmerex.goods.adapter.AttrGridAdapter;
import com.ralmerex.goods.adapter.GoodsAdapter;
import com.ralmerex.goods.adapter.ImageListAdapter;
import com.ralmerex.home.AddGoodsActivity;
import com.ralmerex.home.MessageActivity;
import com.ralmerex.model.AdverImage;
import com.ralmerex.model.Complaint;
import com.ralmerex.model.Image;
import com.ralmerex.model.Product;
import com.ralmerex.model.ProductModel;
import com.ralmerex.myview.DialogHelper;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.MyGridView;
import com.ralmerex.myview.MyImgScroll;
import com.ralmerex.myview.NoScrollListView;
import com.ralmerex.set.CartActivity;
import com.ralmerex.set.CollectionActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageDownloader;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.ScreenUtils;
import com.example.online.BaseActivity;
import com.example.online.MainActivity;
import com.example.online.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity also listens for an app broadcast. That receiver is registered when the content
 * view is set and unregistered in onDestroy.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GoodsInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView collectionIcon;
    private ImageView shareIcon;
    private ImageView copyIcon;
    private ImageView downloadIcon;
    private Button downloadButton;
    private Button bottomShareButton;
    private Button collectionButton;
    private MyGridView attrGridView;
    private TextView introText;
    private AttrGridAdapter attrAdapter;
    private String goodsNameExtra;
    String[] imageUrls;
    ScrollView detailScrollView;
    private PopupWindow morePopup;
    private ImageLoader imageLoader;
    private PopupWindow servicePopup;
    private int servicePopupHeight;
    private View rootView;
    private ImageView complaintIcon;
    private ImageView serviceIcon;
    private boolean priceVisible = false;
    private NoScrollListView imageListView;
    private ImageListAdapter imageListAdapter;
    private Button editButton;
    private LinearLayout bottomBar;
    private ReservedCountdownTimer countdownTimer;

    @Override
    public void initContentView() {
        // The receiver is registered here, before any view is built, so that onDestroy always has
        // a registration to undo.
        setContentView(R.layout.aty_model);
        registerGoodsReceiver();
    }

    @Override
    protected void initTitleBar() {
        // The back, more and cart buttons come from the base title bar; only the more and cart
        // buttons are routed to onClick here.
        titleView.setText("商品详情");
        backButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        shopButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        goodsNameExtra = getIntent().getStringExtra("goods_name");
    }

    @Override
    protected View createContentView() {
        // createContentView inflates the page and binds it right away, so product must already be
        // loaded when this runs.
        rootView = AppUtils.inflate(this, R.layout.aty_goods_info);
        initViewsFrom(rootView);
        return rootView;

    }

    @Override
    protected void initViewsFrom(View rootView) {
        // A null product here means the load produced nothing. The screen shows the network-error
        // toast and closes instead of binding views.
        if (product == null) {
            AppUtils.showToast(R.string.abnormal_network);
            finish();
        } else {
            // goodsId is overwritten with the loaded product's id, so a screen opened by barcode
            // later uses the real id for complaints and editing.
            goodsId = product.getGoods_id();

            bottomBar = (LinearLayout) rootView.findViewById(R.id.rlBottom);
            editButton = (Button) rootView.findViewById(R.id.btnEdit);

            goodsNameText = (TextView) rootView.findViewById(R.id.tvGoodsName);
            String title = product.getGoods_name();
            // When store_area is positive, a placeholder word "icon" is appended after the title
            // and a space. Its four characters, 0 to 4, are replaced by an ImageSpan of the
            // drawable, so the icon appears inline at the end of the name.
            if (product.getStore_area() > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(title + " ");
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.yq);
                ImageSpan span = new ImageSpan(context, bmp);
                SpannableString sp = new SpannableString("icon");
                sp.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(sp);
                goodsNameText.setText(ssb);
            } else {
                goodsNameText.setText(title + "");
            }
            dengButton = (TextView) rootView.findViewById(R.id.tvDeng);
            priceLabel = (TextView) rootView.findViewById(R.id.tvPrice);
            priceValue = (TextView) rootView.findViewById(R.id.tvPriceValue);
            // Prices are passed through AppUtils.formatPrice before display, and the same
            // formatting is used for the cart, favorite and chat payloads.
            priceValue.setText(AppUtils.formatPrice(product.getSaleprice()) + "");
            lfpriceLabel = (TextView) rootView.findViewById(R.id.tvLfprice);
            lfpriceValue = (TextView) rootView.findViewById(R.id.tvLfpriceValue);
            mktpriceValue = (TextView) rootView.findViewById(R.id.tvMktpriceValue);
            mktpriceValue.setText(AppUtils.formatPrice(product.getMktprice()) + "");
            // The lfprice row is shown only for a positive lfprice, but the price-visibility
            // preference applied further down can hide it again.
            if (product.getLfprice() > 0) {
                lfpriceLabel.setVisibility(View.VISIBLE);
                lfpriceValue.setVisibility(View.VISIBLE);
                lfpriceValue.setText(AppUtils.formatPrice(product.getLfprice()) + "");
            } else {
                lfpriceLabel.setVisibility(View.GONE);
                lfpriceValue.setVisibility(View.GONE);
            }
            barcodeText = (TextView) rootView.findViewById(R.id.tvBarcode);
            barcodeText.setText(product.getBarcode());
            goodsSnText = (TextView) rootView.findViewById(R.id.tvGoodsSn);
            goodsSnText.setText(product.getGoods_sn());
            statueText = (TextView) rootView.findViewById(R.id.tvStatue);
            stockValue = (TextView) rootView.findViewById(R.id.tvStockValue);
            stockValue.setText(product.getStore_num() + "");
            starValue = (TextView) rootView.findViewById(R.id.tvStartValue);
            storePlaceValue = (TextView) rootView.findViewById(R.id.tvStorePlace);
            storePlaceValue.setText(product.getStorePlace());
            // Only star levels 0 to 3 are mapped, 0 showing a "none" text. Any other value leaves
            // the layout's text in place.
            switch (product.getStarlev()) {
                case 0:
                    starValue.setText("无");
                    break;
                case 1:
                    starValue.setText("★");
                    break;
                case 2:
                    starValue.setText("★★");
                    break;
                case 3:
                    starValue.setText("★★★");
                    break;
            }
            specValue = (TextView) rootView.findViewById(R.id.tvSpeValue);
            // An empty spec keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(product.getShow_spec())) {
                specValue.setText(product.getShow_spec());
            }
            timeText = (TextView) rootView.findViewById(R.id.tvTime);

            imageListView = (NoScrollListView) rootView.findViewById(R.id.listView);

            collectionIcon = (ImageView) rootView.findViewById(R.id.ivCollection);
            serviceIcon = (ImageView) rootView.findViewById(R.id.ivService);
            // The support-chat icon is shown only when the stored "clayer" preference equals "1";
            // any other or missing value hides it.
            if (!"1".equals(PrefUtils.getString("clayer"))) {
                serviceIcon.setVisibility(View.GONE);
            }
            shareIcon = (ImageView) rootView.findViewById(R.id.ivShare);
            copyIcon = (ImageView) rootView.findViewById(R.id.ivCopy);
            downloadIcon = (ImageView) rootView.findViewById(R.id.ivDownLoad);
            complaintIcon = (ImageView) rootView.findViewById(R.id.ivComplaint);
            addCartButton = (Button) rootView.findViewById(R.id.btnAddCart);
            buyNowButton = (Button) rootView.findViewById(R.id.btnShop);
            collectionButton = (Button) rootView.findViewById(R.id.btnCollection);
            downloadButton = (Button) rootView.findViewById(R.id.btnDownLoad);
            bottomShareButton = (Button) rootView.findViewById(R.id.btnShare);
            attrGridView = (MyGridView) rootView.findViewById(R.id.gridView);
            // The attribute grid is disabled so it only displays attrs and takes no clicks. It is
            // hidden completely when there are no attrs, but the adapter is still set.
            attrGridView.setEnabled(false);
            attrAdapter = new AttrGridAdapter(this);
            if (product.getAttrs() != null && product.getAttrs().size() > 0) {
                attrAdapter.setData(product.getAttrs());
            } else {
                attrGridView.setVisibility(View.GONE);
            }
            attrGridView.setAdapter(attrAdapter);

            complaintsGridView = (MyGridView) rootView.findViewById(R.id.gridViewComplaints);

            introText = (TextView) rootView.findViewById(R.id.tvIntro);
            if (!TextUtils.isEmpty(product.getIntro())) {
                introText.setVisibility(View.VISIBLE);
                introText.setText("商品简介：" + product.getIntro());
            } else {
                introText.setVisibility(View.GONE);
            }

            // isVideo selects the media area. A value of 1 shows the single main image and its
            // play overlay; any other value hides that overlay and uses the image carousel.
            isVideo = product.getIs_video();
            imgScrollLayout = (LinearLayout) rootView.findViewById(R.id.llImgScroll);
            imgRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlImg);

            // The height is set to the screen width, so the main image or the carousel always
            // fills a square box as wide as the screen.
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            pm.height = new ScreenUtils(this).getScreenWidth();

            if (isVideo == 1) {
                videoUrl = product.getVideo_url();
                mainImage = (ImageView) rootView.findViewById(R.id.ivMain);
                mainImage.setLayoutParams(pm);
                imgScrollLayout.setVisibility(View.GONE);
            } else {
                imgRelativeLayout.setVisibility(View.GONE);
                imgScroll = (MyImgScroll) rootView.findViewById(R.id.ad);
                imgScroll.setLayoutParams(pm);
                imgScroll.setOnSingleTouchListener(new GoodsImageClickListener(this));
                imgDotsLayout = (LinearLayout) rootView.findViewById(R.id.vb);
            }

            // Listeners are bound only after both media branches have run, because
            // bindClickListeners uses imgRelativeLayout, which is looked up just above.
            bindClickListeners();

            reservedText = (TextView) rootView.findViewById(R.id.tvShixiao);
            // A reserved product shows a countdown and has both buttons disabled and greyed. The
            // reservedText notice shown here can be replaced by later checks.
            if (product.isIs_reserved()) {
                timeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(product.getReservedendtime())) {
                    String countDown = product.getReservedendtime();
                    // reservedendtime is read as "H:M:S". For example "2:5:30" gives 2*3600000 +
                    // 5*60000 + 30*1000 = 7,530,000 ms for the timer and shows "2:05:30". Strings
                    // that do not split into exactly three parts start no timer.
                    String[] str = countDown.split(":");
                    if (str != null && str.length == 3) {
                        long totalSecond = Long.valueOf(str[0]) * 1000 * 3600 + Long.valueOf(str[1]) * 1000 * 60 + Long.valueOf(str[2]) * 1000;
                        // The timer is stored in a field so onDestroy can cancel it. Otherwise it
                        // would keep ticking against a destroyed view.
                        countdownTimer = new ReservedCountdownTimer(totalSecond, 1000, timeText);
                        countdownTimer.start();
                        // Minutes and seconds are zero-padded to two digits, matching the format
                        // of the timer's own ticks; hours are left unpadded.
                        String s1 = str[1];
                        String s2 = str[2];
                        if (s1.length() == 1) {
                            s1 = "0" + s1;
                        }
                        if (s2.length() == 1) {
                            s2 = "0" + s2;
                        }
                        String time = str[0] + ":" + s1 + ":" + s2;
                        timeText.setText("剩余待定时间：" + time);
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                }
                addCartButton.setBackgroundResource(R.color.txt_gwc);
                buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                addCartButton.setEnabled(false);
                buyNowButton.setEnabled(false);
                reservedText.setVisibility(View.VISIBLE);
                reservedText.setText("商品被待定啦~");
            }

            // The cstate checks below run in order, and each one only disables things. Codes 0, 1,
            // 2 and 4 (deleted, warehouse, under review, delisted, per the click toasts) disable
            // both buttons. No stock on a product that is not reserved does the same and shows a
            // stock notice. A promoted product loses only the cart button, and the buyer's own
            // product disables both and overwrites the notice.
            cstate = product.getCstate();
            AppUtils.log("cstate>>>" + cstate);
            // In this branch reservedText is made visible but its text is not changed, so it keeps
            // the layout text or the reserved message set above.
            if (cstate == 0 || cstate == 1 || cstate == 2 || cstate == 4) {
                addCartButton.setBackgroundResource(R.color.txt_gwc);
                buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                addCartButton.setEnabled(false);
                buyNowButton.setEnabled(false);
                reservedText.setVisibility(View.VISIBLE);
            } else if (product.getStore_num() <= 0 && !product.isIs_reserved()) {
                addCartButton.setBackgroundResource(R.color.txt_gwc);
                buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                addCartButton.setEnabled(false);
                buyNowButton.setEnabled(false);
                reservedText.setVisibility(View.VISIBLE);
                reservedText.setText("库存不足");
            }
            if (product.isIs_promote()) {
                addCartButton.setBackgroundResource(R.color.txt_gwc);
                addCartButton.setEnabled(false);
            }
            // The image lists are built only when the product has an images list; otherwise the
            // carousel and image list stay empty.
            if (product.getImages() != null) {
                initImages();
            }
            // The ids are compared as strings, so the product's numeric user id is turned into
            // text first. A match means the viewer is the seller, and this notice is set last, so
            // it always wins.
            if (PrefUtils.getUserId().equals(product.getUser_id() + "")) {
                addCartButton.setBackgroundResource(R.color.txt_gwc);
                buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                addCartButton.setEnabled(false);
                buyNowButton.setEnabled(false);
                reservedText.setVisibility(View.VISIBLE);
                reservedText.setText("不能购买自己的商品~");
            }
            imageListView.setOnItemClickListener(new GoodsAdverItemClickListener(this));

            detailScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

            // The "isVisiblePrice" preference, default 0, seeds priceVisible. Only the value 1
            // reveals the sale price; otherwise the lfprice row is forced hidden even when lfprice
            // is positive.
            if (PrefUtils.getInt("isVisiblePrice", 0) == 1) {
                priceVisible = true;
                priceLabel.setVisibility(View.VISIBLE);
                priceValue.setVisibility(View.VISIBLE);
                if (product.getLfprice() > 0) {
                    lfpriceLabel.setVisibility(View.VISIBLE);
                    lfpriceValue.setVisibility(View.VISIBLE);
                }
            } else {
                lfpriceLabel.setVisibility(View.GONE);
                lfpriceValue.setVisibility(View.GONE);
            }

            // minBuyNum is normalized to at least 1. A value of 0, a negative value or 1 hides the
            // "minimum purchase" note, and the purchase paths treat it as no minimum.
            minBuyNum = product.getMinbuy_num();
            minbuyText = (TextView) rootView.findViewById(R.id.tvMinbuy);
            if (minBuyNum > 1) {
                minbuyText.setText("(" + minBuyNum + "件起售)");
                minbuyText.setVisibility(View.VISIBLE);
            } else {
                minBuyNum = 1;
                minbuyText.setVisibility(View.GONE);
            }
            // Complaints are requested last, by goodsId, which by now holds the loaded product's
            // id.
            loadComplaints();
        }

    }

    /**
     * Every page control shares the same onClick switch, which tells them apart by view id.
     */
    private void bindClickListeners() {
        dengButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        complaintIcon.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        bottomShareButton.setOnClickListener(this);
        imgRelativeLayout.setOnClickListener(this);
    }

    /**
     * appImages collects every image with a non-empty app_pic. bigImages collects only ctype 0
     * images with a non-empty big_pic. appImages feeds the image list and the downloads; bigImages
     * sets how many slides the carousel has.
     */
    private void initImages() {
        imageViews = new ArrayList<>();
        for (int i = 0; i < product.getImages().size(); i++) {
            if (!TextUtils.isEmpty(product.getImages().get(i).getApp_pic())) {
                AdverImage adverImage = new AdverImage();
                adverImage.setImg(product.getImages().get(i).getApp_pic());
                appImages.add(adverImage);
            }
        }
        for (int i = 0; i < product.getImages().size(); i++) {
            if (product.getImages().get(i).getCtype() == 0 && !TextUtils.isEmpty(product.getImages().get(i).getBig_pic())) {
                AdverImage adverImage = new AdverImage();
                adverImage.setImg(product.getImages().get(i).getBig_pic());
                bigImages.add(adverImage);
            }
        }
        imageLoader = new ImageLoader();
        if (isVideo == 0) {
            // One slide is made per big image, and each URL comes from appImages at the same index
            // when one exists. With 3 big and 2 app images, slides 0 and 1 use app_pic URLs and
            // slide 2 uses the big_pic URL.
            imageUrls = new String[bigImages.size()];
            for (int i = 0; i < bigImages.size(); i++) {
                if (appImages.size() > i) {
                    imageUrls[i] = appImages.get(i).getImg();
                } else {
                    imageUrls[i] = bigImages.get(i).getImg();
                }
                ImageView imageView = new ImageView(this);
                // Each slide ImageView is tagged with its index, which lets a click on a slide be
                // mapped back to its position.
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
            if (bigImages.size() == 0) {
                imgScroll.setVisibility(View.GONE);
            } else {
                // The carousel auto-advances every 4000 ms and draws one dot per slide in
                // imgDotsLayout, using the focused and normal dot drawables.
                imgScroll.start(this, imageViews, 4000, imgDotsLayout, R.layout.item_ad_bottom, R.id.ad_item_v,
                        R.drawable.dot_focused, R.drawable.dot_normal, bigImages, imageLoader);
            }
            // A single slide needs no position indicator, so the dot row is hidden.
            if (bigImages.size() == 1) {
                imgDotsLayout.setVisibility(View.GONE);
            }
        } else {
            // For the video layout only the first big image is shown, with loading and failure
            // placeholder drawables.
            if (bigImages.size() > 0)
                imageLoader.displayImage(mainImage, bigImages.get(0).getImg(), R.drawable.img_tpjzz, R.drawable.img_tpjzsb);
        }
        imageListAdapter = new ImageListAdapter(this, imageLoader);
        imageListAdapter.setData(appImages);
        imageListView.setAdapter(imageListAdapter);
    }

    /**
     * The product is loaded synchronously here, and the result is read from loadState afterwards:
     * 5 maps to SUCCESS, 4 to EMPTY, and anything else to ERROR. Without a network the screen
     * finishes and reports ERROR without making a request.
     */
    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            finish();
            return LoadPageHelper.LoadState.ERROR;
        } else {
            // A non-zero "goods_id" extra takes priority. Only when it is missing or 0 is the
            // "barcode" extra used as the lookup key.
            goodsId = getIntent().getIntExtra("goods_id", 0);
            barcode = getIntent().getStringExtra("barcode");
            if (goodsId != 0) {
                requestGoodsInfo("goods_id", "" + goodsId);
            } else {
                requestGoodsInfo("barcode", barcode);
            }
            if (loadState == 5) {
                return LoadPageHelper.LoadState.SUCCESS;
            } else if (loadState == 4) {
                return LoadPageHelper.LoadState.EMPTY;
            } else {
                return LoadPageHelper.LoadState.ERROR;
            }
        }
    }

    /**
     * The lookup is made with getSync, so it blocks until GoodsDetailLoadCallback has run. That is
     * what lets getLoadPageState read its outcome immediately after this call.
     */
    private void requestGoodsInfo(String key, String value) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId() + "");
        params.put(key, value);
        AppUtils.log(">>>" + params.toString());
        new FinalHttp().getSync("https://api.mall.example/api/Goods/GetEntity", PrefUtils.getToken(), params,
                new GoodsDetailLoadCallback(this));
    }

    /**
     * Unlike the first load this request is asynchronous, and it always looks the product up by
     * its id.
     */
    final void refreshGoods() {
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("goods_id", product.getGoods_id() + "");
        AppUtils.log(">>>" + params.toString());
        new FinalHttp().get("https://api.mall.example/api/Goods/GetEntity", PrefUtils.getToken(), params,
                new GoodsStateCallback(this));
    }

    private void loadComplaints() {
        AjaxParams params = new AjaxParams();
        params.put("goods_id", "" + goodsId);
        AppUtils.log(">>>" + params.toString());
        new FinalHttp().get("https://api.mall.example/api/GoodsComplaints/GetTtls", PrefUtils.getToken(), params,
                new GoodsRelatedCallback(this));
    }

    /**
     * Builds a one-line order from the product's first variant, with buyNum as the quantity, then
     * opens order submission with source 0 and amount = saleprice * buyNum. For example a price of
     * 12.5 with buyNum 4 sends 50.0. The products list must be non-empty; the click handler checks
     * this before calling.
     */
    final void buyNow() {
        List<ProductModel> products = new ArrayList<ProductModel>();
        ProductModel productModel = new ProductModel();
        productModel.setGoods_name(product.getGoods_name());
        productModel.setGoods_id(product.getGoods_id());
        productModel.setProduct_id(product.getProducts().get(0).getProduct_id());
        productModel.setCprice(product.getSaleprice());
        productModel.setCost_price(product.getCost_price());
        productModel.setStore_num(buyNum);
        productModel.setGoods_image(product.getImg_default());
        productModel.setSupplier_id(product.getUser_id());
        productModel.setProduct_sn(product.getGoods_sn());
        productModel.setCate_id(product.getCate_id());
        products.add(productModel);
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtra("source", 0);
        intent.putExtra("amount", product.getSaleprice() * buyNum);
        intent.putExtra("products", (Serializable) products);
        startActivity(intent);
    }

    /**
     * The variant check comes first, so a product with no variants fails with a data-error toast
     * even when offline.
     */
    final void addToCart() {
        if (product.getProducts() == null || product.getProducts().size() == 0) {
            AppUtils.showToast("数据异常，购物车添加失败！");
            return;
        }
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId());
            params.put("goods_id", product.getGoods_id() + "");
            params.put("product_id", product.getProducts().get(0).getProduct_id() + "");
            params.put("product_sn", product.getProducts().get(0).getProduct_sn());
            params.put("goods_name", product.getProducts().get(0).getGoods_name());
            params.put("cprice", AppUtils.formatPrice(product.getSaleprice()) + "");
            // nums is the chosen quantity, while store_num sends the current stock as known on
            // this screen; is_reserved is always sent as "0".
            params.put("nums", buyNum + "");
            params.put("store_num", product.getStore_num() + "");
            params.put("is_reserved", "0");
            AppUtils.log(">>>" + params.getParamString());
            new FinalHttp().post("https://api.mall.example/api/Cart/Add", PrefUtils.getToken(), params, new AddToCartCallback(this));
        }
    }

    /**
     * Uses the same first-variant fields as the cart request, minus quantity and stock; the reply
     * goes to GoodsCollectCallback.
     */
    private void addToFavorite() {
        if (product.getProducts() == null || product.getProducts().size() == 0) {
            AppUtils.showToast("数据异常，收藏失败！");
            return;
        }
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId());
            params.put("goods_id", product.getGoods_id() + "");
            params.put("product_id", product.getProducts().get(0).getProduct_id() + "");
            params.put("product_sn", product.getProducts().get(0).getProduct_sn());
            params.put("goods_name", product.getProducts().get(0).getGoods_name());
            params.put("cprice", AppUtils.formatPrice(product.getSaleprice()) + "");
            AppUtils.log(">>>" + params.toString());
            AppUtils.log(">>>" + params.getParamString());
            new FinalHttp().post("https://api.mall.example/api/Favorite/AddFromJson", PrefUtils.getToken(), params,
                    new GoodsCollectCallback(this));
        }
    }

    /**
     * Flips the sale-price row, and the lfprice row only when lfprice is positive, so a product
     * without lfprice never shows that row.
     */
    private void toggleVisiblePrice() {
        if (priceVisible) {
            priceVisible = false;
            priceLabel.setVisibility(View.GONE);
            priceValue.setVisibility(View.GONE);
            if (product.getLfprice() > 0) {
                lfpriceLabel.setVisibility(View.GONE);
                lfpriceValue.setVisibility(View.GONE);
            }
        } else {
            priceVisible = true;
            priceLabel.setVisibility(View.VISIBLE);
            priceValue.setVisibility(View.VISIBLE);
            if (product.getLfprice() > 0) {
                lfpriceLabel.setVisibility(View.VISIBLE);
                lfpriceValue.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnEdit:
                // Editing is refused for reserved products and for belong_type 1, the park goods
                // named in the toast. Otherwise the editor opens with goodsId.
                if (product.isIs_reserved()) {
                    AppUtils.showToast("商品处在待定状态中，不能进行编辑");
                    return;
                }
                if (product.getBelong_type() == 1) {
                    AppUtils.showToast("园区商品不能进行编辑");
                    return;
                }
                intent = new Intent(this, AddGoodsActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
                break;
            case R.id.ibMore:
                // The more-button's on-screen x is passed as the horizontal offset to
                // showAsDropDown. The popup is built lazily on first use and reused after that.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                if (morePopup == null)
                    initMorePopup();
                morePopup.showAsDropDown(moreButton, location[0], 0);
                break;
            case R.id.ibShop:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case R.id.ivService:
                int[] location1 = new int[2];
                v.getLocationOnScreen(location1);
                if (servicePopup == null)
                    initServicePopup();
                // The service popup is drawn above the icon by subtracting its height, which was
                // measured once when the popup was built.
                servicePopup.showAtLocation(v, Gravity.TOP, location1[0], location1[1]
                        - servicePopupHeight);
                break;
            // The three service entries open a chat with different support group ids and then
            // close the popup they were clicked from.
            case R.id.tvSq:
                startChat(kfIdSales);
                servicePopup.dismiss();
                break;
            case R.id.tvSh:
                startChat(kfIdShare);
                servicePopup.dismiss();
                break;
            case R.id.tvTs:
                startChat(kfIdComplaint);
                servicePopup.dismiss();
                break;
            case R.id.ivCollection:
            case R.id.btnCollection:
                addToFavorite();
                break;
            case R.id.ivDownLoad:
            case R.id.btnDownLoad:
                // Downloading needs external-storage write permission. When it is missing, request
                // code 1 is used, and onRequestPermissionsResult resumes with verifyShare(2) once
                // it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    AppUtils.log(">>>>33333");
                    verifyShare(2);
                }
                break;
            case R.id.ivCopy:
                // The copied text puts name, goods number and formatted price on separate lines
                // joined with CRLF.
                final String goodsText = "商品名称：" + product.getGoods_name() + "\r\n" + "商品编号：" + product.getGoods_sn()
                        + "\r\n" + "价格：" + AppUtils.formatPrice(product.getSaleprice());
                copyToClipboard(goodsText);
                break;
            case R.id.btnShare:
                // The bottom share button and the download path both go through server
                // verification, with flags 1 and 2. The top share icon opens the share board
                // directly.
                verifyShare(1);
                break;
            case R.id.ivShare:
                shareGoods();
                break;
            case R.id.btnAddCart:
                // The cstate checks mirror the ones applied at bind time but give a specific toast
                // for each code. After them, stock is tested: none, less than minBuyNum (for
                // example 5 in stock with a minimum of 10), and then variant presence.
                if (product.getCstate() == 1) {
                    AppUtils.showToast("仓库商品，不能添加到购物车");
                    return;
                }
                if (product.getCstate() == 2) {
                    AppUtils.showToast("审核商品，不能添加到购物车");
                    return;
                }
                if (product.getCstate() == 4) {
                    AppUtils.showToast("商品已下架，不能添加到购物车");
                    return;
                }
                if (product.getCstate() == 0) {
                    AppUtils.showToast("商品已删除，不能添加到购物车");
                    return;
                }
                if (product.getStore_num() <= 0) {
                    AppUtils.showToast("商品处在待定状态或库存不足，添加购物车失败");
                    return;
                } else if (product.getStore_num() < minBuyNum) {
                    AppUtils.showToast("商品库存不足，添加购物车失败");
                } else if (product.getProducts() != null && product.getProducts().size() > 0) {
                    // When a minimum above 1 applies, the quantity dialog opens with index 0,
                    // meaning add to cart; otherwise one unit is added straight away.
                    if (minBuyNum > 1) {
                        showQuantityDialog(0);
                    } else {
                        addToCart();
                    }
                } else {
                    AppUtils.showToast("数据异常，购物车添加失败！");
                }
                break;
            case R.id.btnShop:
                if (product.getCstate() == 1) {
                    AppUtils.showToast("仓库商品，不能购买");
                    return;
                }
                if (product.getCstate() == 2) {
                    AppUtils.showToast("审核商品，不能购买");
                    return;
                }
                if (product.getCstate() == 4) {
                    AppUtils.showToast("商品已下架，不能购买");
                    return;
                }
                if (product.getCstate() == 0) {
                    AppUtils.showToast("商品已删除，不能购买");
                    return;
                }
                // Buying also refuses reserved products, which the cart path does not check
                // directly. Network is checked here before the dialog opens, and index 1 marks the
                // dialog as a purchase.
                if (!product.isIs_reserved() && product.getStore_num() > 0) {
                    if (product.getStore_num() < minBuyNum) {
                        AppUtils.showToast("商品库存不足，不能购买");
                    } else {
                        if (!AppUtils.isNetworkAvailable()) {
                            AppUtils.showToast(R.string.not_network);
                            return;
                        }
                        if (product.getProducts() != null && product.getProducts().size() > 0) {
                            if (minBuyNum > 1) {
                                showQuantityDialog(1);
                            } else {
                                buyNow();
                            }
                        } else {
                            AppUtils.showToast("数据异常，购买失败！");
                        }
                    }
                } else {
                    AppUtils.showToast("商品处在待定中或库存不足，不能购买");
                }
                break;
            case R.id.tvDeng:
                toggleVisiblePrice();
                break;
            // The more-popup entries close the popup before navigating. llHome goes back to the
            // main screen through AppManager rather than starting a new one.
            case R.id.llXiaoxi:
                if (morePopup.isShowing())
                    morePopup.dismiss();
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.llHome:
                if (morePopup.isShowing())
                    morePopup.dismiss();
                AppManager.getInstance().backTo(MainActivity.class);
                break;
            // llTs has no break: after dismissing the popup, control falls through into the
            // ivComplaint case, so both open the evaluation screen with the goods and supplier
            // ids.
            case R.id.llTs:
                if (morePopup.isShowing())
                    morePopup.dismiss();
            case R.id.ivComplaint:
                intent = new Intent(this, PublishedEvaluationActivity.class)
                        .putExtra("goods_id", goodsId).putExtra("supplier_id", product.getUser_id() + "");
                startActivity(intent);
                break;
            case R.id.llScj:
                if (morePopup.isShowing())
                    morePopup.dismiss();
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            // rlImg is the video overlay; it plays videoUrl, which is set only when isVideo was 1.
            case R.id.rlImg:
                intent = new Intent(context, PlayerActivity.class).putExtra(
                        "video_url", videoUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The entries' clicks are routed back to onClick by id. The content is measured once with
     * unspecified size, and servicePopupHeight stores that height for placing the popup above the
     * icon.
     */
    private void initServicePopup() {
        if (servicePopup == null) {
            View view = AppUtils.inflate(this, R.layout.pop_service);
            TextView salesText = (TextView) view.findViewById(R.id.tvSq);
            TextView shareText = (TextView) view.findViewById(R.id.tvSh);
            TextView complaintText = (TextView) view.findViewById(R.id.tvTs);
            salesText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            complaintText.setOnClickListener(this);
            if (servicePopup == null) {
                servicePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            servicePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            servicePopup.setFocusable(true);
            // Focusable and outside-touchable with a transparent ColorDrawable background, so a
            // tap outside the popup dismisses it.
            servicePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0);
            servicePopup.getContentView().measure(0, 0);
            servicePopupHeight = servicePopup.getContentView().getMeasuredHeight();
            AppUtils.log("height>>>>" + servicePopupHeight);
            servicePopup.setBackgroundDrawable(dw);
        }
    }

    /**
     * The text is copied before the image check, so it lands on the clipboard even when there are
     * no images. Every app_pic URL is then passed to the downloader, which saves them to the
     * album.
     */
    void copyAndDownloadImages(String text) {
        copyToClipboard(text);
        if (appImages == null || appImages.size() == 0) {
            AppUtils.showToast("没有可下载图片");
            return;
        }
        String[] downloadImages = new String[appImages.size()];
        for (int i = 0; i < appImages.size(); i++) {
            downloadImages[i] = appImages.get(i).getImg();
        }
        new ImageDownloader(this).downloadToAlbum(downloadImages);
    }

    /**
     * The goods and user ids are appended to the URL as a query string, and the post body is null.
     * The flag tells GoodsShareRequestCallback which action to continue with.
     */
    private void verifyShare(int flag) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId());
            params.put("goods_id", product.getGoods_id() + "");
            AppUtils.log(">>>" + params.getParamString());
            new FinalHttp().post("https://api.mall.example/api/Subscribe/VerifyShare?" + params.toString(),
                    PrefUtils.getToken(), null, new GoodsShareRequestCallback(this, flag));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share library so that platform login and share screens can
        // report back to it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    final void shareGoods() {
        // The library's progress dialog is replaced with this screen's own dialog before the board
        // opens. Only the five listed platforms are offered, and shareBoardListener handles the
        // chosen one.
        Config.dialog = DialogHelper.createProgressDialog(this);
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};
        new ShareAction(this).setDisplayList(platforms)
                .setShareboardclickCallback(shareBoardListener).open();
    }

    @SuppressLint("NewApi")
    private void copyToClipboard(String text) {
        // The framework ClipboardManager with ClipData is used only above Honeycomb; Honeycomb
        // itself and older versions use the legacy text clipboard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("url", text));
        } else {
            android.text.ClipboardManager cm2 = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm2.setText(text);
        }
        AppUtils.showToast("产品信息已复制到剪贴板！");
    }

    /**
     * 打开api自带聊天页面方法
     *
     * @param kfId 客服组id
     */
    private void startChat(String kfId) {
        ChatParamsBody chatparms = new ChatParamsBody();
        // The chat opens with the product's name, price, default image and goods page link
        // attached, and the current user id is passed as itemparam.
        chatparms.startPageTitle = product.getGoods_name();
        chatparms.startPageUrl = "http://www.mall.example/Goods/Item?gid=" + product.getGoods_id();
        chatparms.erpParam = "";
        chatparms.clickurltoshow_type = 1;
        chatparms.itemparams.appgoodsinfo_type = 1;
        chatparms.itemparams.clientgoodsinfo_type = 1;
        chatparms.itemparams.itemparam = PrefUtils.getUserId();
        chatparms.itemparams.goods_id = product.getGoods_id() + "";
        chatparms.itemparams.goods_name = product.getGoods_name();
        chatparms.itemparams.goods_price = "￥" + AppUtils.formatPrice(product.getSaleprice());
        chatparms.itemparams.goods_image = product.getImg_default();
        chatparms.itemparams.goods_url = "http://www.mall.example/Goods/Item?gid="
                + product.getGoods_id();
        chatparms.itemparams.goods_showurl = "http://www.mall.example/Goods/Item?gid="
                + product.getGoods_id();

        int ret = Ntalker.getInstance().startChat(getApplicationContext(), kfId, "客服", null, null,
                chatparms);
        // A return value of 0 means the chat window opened; any other value is logged as the error
        // code.
        if (ret == 0) {
            AppUtils.log("打开聊窗成功");
        } else {
            AppUtils.log("打开聊窗失败，错误码:" + ret);
        }

    }

    @Override
    protected View createFooterView() {
        return AppUtils.inflate(R.layout.loadpage_empty);
    }

    public void registerGoodsReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this single action is delivered to goodsReceiver.
        filter.addAction("czy.ACTION_GOODS_INFO");
        registerReceiver(goodsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // The loader is cleared and dropped so its work stops with the screen. onPause only pauses
        // it.
        if (imageLoader != null) {
            imageLoader.clear();
            imageLoader = null;
        }
        if (goodsReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so that case is caught. Nulling the field keeps a second call from
            // unregistering again.
            try {
                unregisterReceiver(goodsReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            goodsReceiver = null;
        }
        // Cancelling stops onTick from writing to timeText after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (imageLoader != null)
            imageLoader.pause();
        super.onPause();
    }

    /**
     * Measures each adapter row with unspecified size and adds the dividers between rows. For
     * example 3 rows of 100 px and a 2 px divider give 300 + 2*2 = 304. Without an adapter the
     * height is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            int n = adapter.getCount();
            for (int i = 0; i < n; i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Built lazily once. Its four entries send their clicks to onClick, and the dismiss listener
     * is told when the menu closes.
     */
    private void initMorePopup() {
        if (morePopup == null) {
            View view = AppUtils.inflate(this, R.layout.pop_more);
            if (morePopup == null) {
                morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            morePopup.setAnimationStyle(R.style.menuAnimBottom);
            LinearLayout xiaoxiLayout = (LinearLayout) view.findViewById(R.id.llXiaoxi);
            LinearLayout homeLayout = (LinearLayout) view.findViewById(R.id.llHome);
            LinearLayout tsLayout = (LinearLayout) view.findViewById(R.id.llTs);
            LinearLayout scjLayout = (LinearLayout) view.findViewById(R.id.llScj);
            xiaoxiLayout.setOnClickListener(this);
            homeLayout.setOnClickListener(this);
            tsLayout.setOnClickListener(this);
            scjLayout.setOnClickListener(this);
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0);
            morePopup.setBackgroundDrawable(dw);
            morePopup.setOnDismissListener(new MorePopupDismissListener(this));
        }
    }

    /**
     * The dialog starts at minBuyNum, and its minus and plus listeners change tvNumber. index goes
     * to the confirm listener: 0 means add to cart and 1 means buy now.
     */
    private void showQuantityDialog(final int index) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View dlView = LayoutInflater.from(context).inflate(R.layout.edit_goods_number, null);
        final TextView tvNumber = (TextView) dlView.findViewById(R.id.tvNumber);
        Button minus = (Button) dlView.findViewById(R.id.btnReduce);
        Button plus = (Button) dlView.findViewById(R.id.btnAdd);
        tvNumber.setText(minBuyNum + "");
        minus.setOnClickListener(new GoodsQuantityMinusListener(this, tvNumber));
        plus.setOnClickListener(new GoodsQuantityPlusListener(this, tvNumber));
        // 设置控件宽度等同于屏幕宽度
        dlView.setMinimumWidth(display.getWidth());
        dlView.findViewById(R.id.btnCanl).setOnClickListener(new QuantityDialogCancelListener(this, dialog));
        dlView.findViewById(R.id.btnOk).setOnClickListener(new BuyOptionConfirmListener(this, dialog, tvNumber, index));
        dialog.setContentView(dlView);
        Window dlgwin = dialog.getWindow();
        // Bottom-left gravity with zero offsets, together with a minimum width equal to the
        // display width, makes the dialog a full-width bottom sheet.
        dlgwin.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dlgwin.setAttributes(lp);
        dialog.show();
    }

    /**
     * Type 1 shows a share-failure title with the server's errMsg. Any other type shows a fixed
     * prompt about setting up goods agency. The confirm and ignore buttons go to the subscribe and
     * share listeners.
     */
    void showSharePromptDialog(int type, String errMsg) {
        View view = AppUtils.inflate(this, R.layout.subscri_prompt_dialog);
        TextView text = (TextView) view.findViewById(R.id.tvTitle);
        TextView cText = (TextView) view.findViewById(R.id.tvContent);
        if (type == 1) {
            text.setText("分享失败");
            cText.setText(errMsg);
        } else {
            text.setText("消息提示");
            cText.setText("未代理商品，请在商品代理中进行设置，可分享商品链接；忽略则仅有商品图片及基本信息");
        }
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.show();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // 设置Dialog宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 85% of the display width, so a 1080 px screen gives 918 px. The content
        // view is set after show, on the dialog's window.
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.btnOk).setOnClickListener(new DialogSubscribeListener(this, dialog));
        view.findViewById(R.id.btnCanl).setOnClickListener(new DialogShareListener(this, dialog, type));
    }

    /** 图片的轮播广告集合 */
    private ArrayList<AdverImage> bigImages = new ArrayList<AdverImage>();
    /**
     * appImages holds every non-empty app_pic URL. It drives the image list and the album
     * download, and it is preferred over big_pic for carousel URLs.
     */
    ArrayList<AdverImage> appImages = new ArrayList<AdverImage>();
    List<Image> images = new ArrayList<Image>();
    /**
     * minBuyNum is the normalized minimum purchase quantity, always at least 1 after binding.
     * buyNum is the quantity that buyNow and addToCart send, and it starts at 1.
     */
    int minBuyNum;
    private TextView minbuyText;
    private TextView goodsNameText;
    private TextView statueText;
    private ImageView mainImage;
    private List<View> imageViews;
    Product product;
    int buyNum = 1;
    private TextView dengButton;
    private TextView lfpriceLabel;
    private TextView lfpriceValue;
    private TextView mktpriceValue;
    private TextView barcodeText;
    private TextView goodsSnText;
    TextView stockValue;
    private TextView starValue;
    private TextView specValue;
    private TextView storePlaceValue;
    TextView timeText;
    Button buyNowButton;
    TextView reservedText;
    private LinearLayout imgScrollLayout;
    private MyImgScroll imgScroll;
    private LinearLayout imgDotsLayout;
    private RelativeLayout imgRelativeLayout;
    private String videoUrl;
    private int isVideo;
    private TextView priceLabel;
    private TextView priceValue;
    Button addCartButton;
    /**
     * cstate is the product state code read at bind time; 0, 1, 2 and 4 block purchase.
     */
    int cstate;
    MyGridView complaintsGridView;
    /**
     * goodsId first holds the intent's goods_id, 0 when it is absent, and is replaced by the
     * loaded product's id during binding.
     */
    private int goodsId;
    private String barcode;
    /**
     * shareBoardListener and shareListener receive share board choices and share results and call
     * back into this activity.
     */
    private ShareBoardlistener shareBoardListener = new GoodsShareBoardListener(this);
    private BroadcastReceiver goodsReceiver = new GoodsInfoBroadcastReceiver(this);
    /** 客服id */
    private final String kfIdSales = "YOUR_KF_SETTING_ID_1";
    private final String kfIdShare = "YOUR_KF_SETTING_ID_2";
    private final String kfIdComplaint = "YOUR_KF_SETTING_ID_3";

    List<Complaint> complaints;
    GoodsAdapter complaintsAdapter;
    UMShareListener shareListener = new GoodsShareListener(this);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only request code 1, the image-download permission, is handled. When granted,
                // the download goes through share verification with flag 2; when refused, a toast
                // asks the user to allow it next time.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    verifyShare(2);
                } else {
                    AppUtils.showToast("下载图片失败，请在下次一次操作中允许该权限！");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** 定时器 */
    class ReservedCountdownTimer extends CountDownTimer {
        TextView timeText;

        /**
         * Counts down from millisInFuture, the reserved time left, in steps of countDownInterval.
         * The screen uses 1000 ms steps and the same timeText as the initial label.
         */
        public ReservedCountdownTimer(long millisInFuture, long countDownInterval, TextView timeText) {
            super(millisInFuture, countDownInterval);
            this.timeText = timeText;
        }

        @Override
        public void onFinish() {
            // When the countdown reaches zero the label is hidden, but the buttons stay disabled.
            timeText.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is split into hours, minutes and seconds, and minutes and seconds
            // are zero-padded. For example 7,529,000 ms gives hour 2, minute 329,000/60,000 = 5
            // and second 29,000/1,000 = 29, shown as "2:05:29".
            long hour = millisUntilFinished / 1000 / 3600;
            long minute = (millisUntilFinished - hour * 1000 * 3600) / 1000 / 60;
            long second = (millisUntilFinished - hour * 1000 * 3600 - minute * 1000 * 60) / 1000;
            String m = String.valueOf(minute);
            String s = String.valueOf(second);
            if (m.length() == 1) {
                m = "0" + m;
            }
            if (s.length() == 1) {
                s = "0" + s;
            }
            String time = hour + ":" + m + ":" + s;
            timeText.setText("剩余待定时间：" + time);
        }
    }
}
