/*
 * Receives WeChat payment results. initLayout creates the API object and passes it the launching
 * intent, and onNewIntent does the same for intents sent to a running instance, so api must exist
 * before onNewIntent runs. The SDK then calls onResp, which finishes the activity and branches on
 * the response type and error code. The payFlag preference chooses the toast and whether the order
 * list opens. showPayDialog builds a one-button prompt whose OK click goes to
 * PayDialogClickListener with the given mode.
 */
package com.example.online.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.goods.OrderPayActivity;
import com.ralmerex.home.PlateformOrderActivity;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	    
    private IWXAPI api;
	
    @Override  
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    // setIntent keeps getIntent() pointing at the newest intent before the SDK reads it.
	    setIntent(intent);  
	    api.handleIntent(intent, this);  
	}  
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// finish() only schedules closing, so the toasts and the activity start below still run.
		this.finish();
    	
        if (resp.getType() == 5) {//微信支付回调
        	if(resp.errCode==0){//支付成功
        		AppManager.getInstance().finishActivity(OrderPayActivity.class);
        		// payFlag chooses the outcome: mypay and myRecharge only show a toast, while any
        		// other value shows a toast and opens PlateformOrderActivity with type -1 and a
        		// title extra.
        		if(PrefUtils.getString("payFlag").equals("mypay")){
        			AppUtils.showToast("\u4ed8\u6b3e\u6210\u529f");
        		}else if(PrefUtils.getString("payFlag").equals("myRecharge")){
        			AppUtils.showToast("\u5145\u503c\u6210\u529f");
        		}else{
        			AppUtils.showToast("\u8ba2\u5355\u4ed8\u6b3e\u6210\u529f");
        			Intent intent = new Intent(this,PlateformOrderActivity.class);
            		PrefUtils.putInt("type", -1);
    		 	  	intent.putExtra("title", "\u6211\u7684\u8ba2\u5355");
    		 	  	this.startActivity(intent);
        		}
        		// The flag is removed only after a successful payment; after an error code it is
        		// kept.
        		PrefUtils.remove("payFlag");
        	}else{
        		AppUtils.showToast("\u652f\u4ed8\u5931\u8d25\uff01");
        	}
        } else {
        	// Response types other than the payment callback get the same failure toast as a
        	// failed payment.
        	AppUtils.showToast("\u652f\u4ed8\u5931\u8d25\uff01");
        }
	}

	private void showPayDialog(final int mode,String content){
		LinearLayout dialogView = (LinearLayout) (LayoutInflater.from(context)).inflate(R.layout.subscri_prompt_dialog, null); 
		TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView)dialogView.findViewById(R.id.tvContent);
		tvTitle.setText("\u652f\u4ed8\u63d0\u793a");
		tvContent.setText(content);
		final Dialog initDlg = new Dialog(context, R.style.AlertDialogStyle);
        initDlg.setCanceledOnTouchOutside(false);
		initDlg.show();
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wl = initDlg.getWindow().getAttributes();
		// The width is the display width minus 120 pixels, so a 1080-pixel display gives a
		// 960-pixel dialog.
		wl.width = d.getWidth() - 120;		initDlg.getWindow().setAttributes(wl);
		initDlg.getWindow().setContentView(dialogView);
		View btnOk = dialogView.findViewById(R.id.btnOk);
		// The listener receives the dialog so it can dismiss it, and the mode that decides whether
		// post-payment navigation runs.
		btnOk.setOnClickListener(new PayDialogClickListener(this, initDlg, mode));
		View btnCanl = dialogView.findViewById(R.id.btnCanl);
		// With the cancel button hidden, OK is the only button, and
		// setCanceledOnTouchOutside(false) keeps taps outside the dialog from closing it.
		btnCanl.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void initTitleBar() {}
	@Override
	protected void initLayout() {
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// handleIntent on the launching intent sends any request or result in it to onReq or
		// onResp on this activity.
		api.handleIntent(getIntent(), this);
	}
    
	
}
