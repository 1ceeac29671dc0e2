/*
 * Handles the OK button of the payment prompt dialog built by WXPayEntryActivity. Each click
 * dismisses the dialog and finishes the activity. In mode 1 it also closes OrderPayActivity and,
 * unless payFlag is mypay or myRecharge, opens PlateformOrderActivity with type set to -1. It then
 * clears payFlag.
 */
package com.example.online.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralmerex.util.AppManager;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.goods.OrderPayActivity;
import com.ralmerex.home.PlateformOrderActivity;

class PayDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
		private final int mode;
		final WXPayEntryActivity activity;
		
		PayDialogClickListener(WXPayEntryActivity activity, Dialog dialog, int mode) {
			this.activity = activity;
			this.dialog = dialog;
			this.mode = mode;
		}
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			activity.finish();
			
			if(mode==1){//支付完成后提示后的跳转
				AppManager.getInstance().finishActivity(OrderPayActivity.class);
				// mypay and myRecharge take the empty branch, so only other flag values open the
				// order list.
				if(PrefUtils.getString("payFlag").equals("mypay")||PrefUtils.getString("payFlag").equals("myRecharge")){
					
				}else{
					Intent intent = new Intent(activity,PlateformOrderActivity.class);
		    		PrefUtils.putInt("type", -1);
				 	  	intent.putExtra("title", "\u6211\u7684\u8ba2\u5355");
				 	  	activity.startActivity(intent);
				}
				// In mode 1, payFlag is cleared after either branch, so the next payment does not
				// see an old flag.
				PrefUtils.remove("payFlag");
			}
			
		}
}
