/*
 * Payment screen for an order, a direct payment or a top-up, offering WeChat, Alipay, balance and
 * offline options. The "payFlag" preference read in initTitleBar ("mypay", "myRecharge", or
 * anything else for an order) sets the title. In initViewsFrom it also decides which options are
 * hidden and which word the give-up prompt uses, so initTitleBar has to run first. Each online
 * option checks the network, then posts the order id and a numeric payId in the query string with
 * a null body to its own endpoint, handing the reply to its own callback. Balance payment first
 * asks for a password through PayDialog.
 */
package com.ralmerex.goods;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PayDialog;
import com.ralmerex.util.PayPopup;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseActivity;
import com.example.online.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Function: 订单支付界面: 微信、支付宝、余额支付、线下支付
 */

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView payTypeText;
    private TextView priceText;

    private RelativeLayout wxPayLayout;
    private RelativeLayout upPayLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout otherPayLayout;
    private RelativeLayout balancePayLayout;

    static final int ALIPAY_RESULT = 1;
    static final int CHECK_RESULT = 2;
    IWXAPI wxApi;
    String payFlag;
    /**
     * Shown in the give-up prompt; switched to "充值" for top-ups.
     */
    private String payName = "付款";  // 支付状态提示

    /**
     * Built at field initialisation with this activity, so results it receives can reach the
     * screen.
     */
    Handler handler = new PayResultHandler(this);

    @Override
    protected void initTitleBar() {
        payFlag = PrefUtils.getString("payFlag");
        if (payFlag.equals("mypay")) {
            titleView.setText("我要付款");
        } else if (payFlag.equals("myRecharge")) {
            titleView.setText("我要充值");
        } else {
            titleView.setText("订单付款");
        }
    }

    @Override
    protected View createContentView() {
        View contentView = AppUtils.inflate(R.layout.aty_order_pay);
        initViewsFrom(contentView);
        return contentView;
    }

    @Override
    protected void initViewsFrom(View view) {
        // The "type" preference is reset to -1 every time this screen builds its views.
        PrefUtils.putInt("type", -1);
        payTypeText = (TextView) view.findViewById(R.id.tvPayType);
        priceText = (TextView) view.findViewById(R.id.tvPrice);
        // A missing "price" extra shows 0.0, formatted by AppUtils.formatPrice behind a yuan sign.
        priceText.setText("￥" + AppUtils.formatPrice(getIntent().getDoubleExtra("price", 0.0)));

        wxPayLayout = (RelativeLayout) view.findViewById(R.id.rlWxPay);
        upPayLayout = (RelativeLayout) view.findViewById(R.id.rlUPPay);
        alipayLayout = (RelativeLayout) view.findViewById(R.id.rlAlipay);
        otherPayLayout = (RelativeLayout) view.findViewById(R.id.rlOtherPay);
        balancePayLayout = (RelativeLayout) view.findViewById(R.id.rlYuePay);

        wxPayLayout.setOnClickListener(this);
        upPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        otherPayLayout.setOnClickListener(this);
        balancePayLayout.setOnClickListener(this);

        // Read from the intent; a missing "order_id" leaves orderId at 0 for every payment
        // request.
        orderId = getIntent().getIntExtra("order_id", 0);
        AppUtils.log("orderId>>>>" + orderId);

        // 返回按钮
        backButton.setOnClickListener(new PayButtonClickListener(this));
        // 我的付款（与上个界面区分）
        if (payFlag.equals("mypay")) {
            // "mypay" hides only offline payment; "myRecharge" also hides balance payment, so a
            // top-up can only use the online options.
            payTypeText.setText("付款金额");
            otherPayLayout.setVisibility(View.GONE);
        } else if (payFlag.equals("myRecharge")) {
            payTypeText.setText("充值金额");
            balancePayLayout.setVisibility(View.GONE);
            otherPayLayout.setVisibility(View.GONE);
            payName = "充值";
        }
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected View createFooterView() {
        View footerView = AppUtils.inflate(R.layout.loadpage_empty);
        return footerView;
    }

    int orderId;
    PayDialog payDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlWxPay:
                payWithWechat();
                break;
            case R.id.rlAlipay:
                payWithAlipay();
                break;
            case R.id.rlYuePay:
                // A new PayDialog is created for every tap, wrapping the password view from
                // createPayDialog.
                payDialog = new PayDialog(this, createPayDialog());
                payDialog.show();
                break;
            case R.id.rlOtherPay:
                // Offline payment goes ahead only through the confirm listener, after the user
                // accepts the prompt.
                new ConfirmDialog(context)
                        .builder()
                        .setMessage("确定线下支付？")
                        .setOnConfirmListener(new SecondPayButtonClickListener(this))
                        .show();
                break;
            default:
                break;
        }
    }

    // 支付密码对话框
    protected View createPayDialog() {
        return PayPopup.create(this, new PayPasswordCallback(this)).build();
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听退出键 （继续/放弃支付）
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every key returns false without calling super.onKeyDown; for back, the give-up
            // dialog is shown instead.
            showGiveUpDialog();
        }
        return false;
    }

    // 询问是否放弃支付
    final void showGiveUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reads "是否放弃付款" for orders and payments, or "是否放弃充值" for top-ups.
        builder.setMessage("是否放弃" + payName);
        builder.setPositiveButton("确定", new PayResultDialogListener(this));
        builder.setNegativeButton("取消", new DialogDismissListener(this));
        builder.create().show();
    }

    /**
     * Without a network it returns after a toast, sending nothing.
     */
    final void updatePayment() {
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        String url = "https://api.shop.example/api/Orders/UpdatePayMent";
        AjaxParams params = new AjaxParams();
        params.put("orderId", orderId + "");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajax = new FinalHttp();
        // Parameters go in the URL via AjaxParams.toString and the body is null;
        // OrderPayRequestCallback handles the reply.
        ajax.post(url + "?" + params.toString(), PrefUtils.getToken(), null, new OrderPayRequestCallback(this));
    }

    // 余额支付
    void payWithBalance(String pwd) {
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("orderId", "" + orderId);
        // payId differs per method: 12 here, 2 for Alipay, 3 for WeChat; the password is sent as
        // cash_pwd.
        params.put("payId", "12");
        params.put("cash_pwd", pwd);
        AppUtils.log(">>>orderId=" + orderId);
        FinalHttp ajax = new FinalHttp();
        ajax.post("https://api.shop.example/api/Orders/MoneyPay" + "?" + params.toString(), PrefUtils.getToken(), null, new OrderPayCallback(this));
    }

    // 支付宝支付
    private void payWithAlipay() {
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        String url = "https://api.shop.example/api/Orders/AlipaySign";
        AjaxParams params = new AjaxParams();
        params.put("orderId", "" + orderId);
        params.put("payId", "2");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajax = new FinalHttp();
        // The signed Alipay order comes back to AlipayOrderCallback, which continues the payment.
        ajax.post(url + "?" + params.toString(), PrefUtils.getToken(), null, new AlipayOrderCallback(this));
    }


    /**
     * @param s .
     * @return 字符串的MD5十六进制摘要.
     */
    public String md5(String s) {
        // Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving 32
        // characters.
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hash = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 0xFF turns a signed byte into 0–255, so -1 becomes "ff"; values below 16 get a
            // leading zero, so 10 becomes "0a" rather than "a".
            if ((b & 0xFF) < 0x10) hash.append("0");
            hash.append(Integer.toHexString(b & 0xFF));
        }
        return hash.toString();
    }

    private void payWithWechat() {
        if (AppUtils.isNetworkAvailable() == false) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        // A new API object is created on every tap, with a null app id.
        wxApi = WXAPIFactory.createWXAPI(getBaseContext(), null);
        // Compares the installed WeChat's reported API level with a fixed threshold and stops
        // before any request if it is lower.
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        // 判断是否支持微信支付
        if (!isPaySupported) {
            AppUtils.showToast("该设备不支持微信支付！");
            return;
        }
        String url = "https://api.shop.example/api/Orders/WeiXinPay";
        AjaxParams params = new AjaxParams();
        // Concatenation turns whatever getIpAddress returns into a string parameter.
        params.put("ip", AppUtils.getIpAddress() + "");  // 获取本地ip地址
        params.put("orderId", orderId + "");
        params.put("payId", "3");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajax = new FinalHttp();
        // WechatPayCallback receives the server's reply for starting the WeChat payment.
        ajax.post(url + "?" + params.toString(), PrefUtils.getToken(), null, new WechatPayCallback(this));
    }
}
