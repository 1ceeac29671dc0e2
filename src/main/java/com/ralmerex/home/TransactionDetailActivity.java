/*
 * Shows one money record, looked up by the "mlog_id" extra. getLoadPageState fetches it with
 * getSync and TransactionDetailCallback, then maps loadState to a page state. initViewsFrom fills
 * the amount, description, balance, time and type fields from detail.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.model.TransactionDetail;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class TransactionDetailActivity extends BaseActivity {
	private TextView moneyChangeText;
	private TextView introText;
	private TextView moneyText;
	private TextView createTimeText;
	private TextView typeText;
	private int logId;
	/**
	 * The record being shown. The views are filled only when it is non-null, and are otherwise
	 * left as in the layout.
	 */
	TransactionDetail detail;
	@Override
	protected void initTitleBar() {
		titleView.setText("资产记录明细");
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_transaction_detail);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		moneyChangeText=(TextView) contentView.findViewById(R.id.tvTMoney);
		introText=(TextView) contentView.findViewById(R.id.tvIntro);
		moneyText=(TextView) contentView.findViewById(R.id.tvMoney);
		createTimeText=(TextView) contentView.findViewById(R.id.tvCreateTime);
		typeText=(TextView) contentView.findViewById(R.id.tvType);
		if (detail != null) {
			// Incoming money takes priority and gets a "+" prefix; outgoing money is shown only
			// when there is no incoming amount. If both are zero, the field keeps its layout text.
			if (detail.getImport_money() != 0.0) {
				moneyChangeText.setText("+￥" + AppUtils.formatPrice(detail.getImport_money()));
			} else if (detail.getExplode_money() != 0.0) {
				moneyChangeText.setText("-￥" + AppUtils.formatPrice(detail.getExplode_money()));
			}
			introText.setText(""+detail.getIntro());
			// The balance is written only when non-zero.
			if (detail.getMoney() != 0.0) {
				moneyText.setText("￥"+AppUtils.formatPrice(detail.getMoney()));
			}
			createTimeText.setText(""+detail.getCreate_time());
			// Maps ctype 0 to 12 to a label. Any other value leaves the layout text unchanged.
			switch (detail.getCtype()) {
			case 0:
				typeText.setText("订单收款");
				break;
			case 1:
				typeText.setText("分润收益");
				break;
			case 2:
				typeText.setText("退款成功");
				break;
			case 3:
				typeText.setText("余额存款");
				break;
			case 4:
				typeText.setText("订单付款");
				break;
			case 5:
				typeText.setText("提现成功");
				break;
			case 6:
				typeText.setText("充值成功");
				break;
			case 7:
				typeText.setText("返点");
				break;
			case 8:
				typeText.setText("包装费");
				break;
			case 9:
				typeText.setText("返修费");
				break;
			case 10:
				typeText.setText("手续费");
				break;
			case 11:
				typeText.setText("扣款");
				break;
			case 12:
				typeText.setText("手工充值");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected LoadState getLoadPageState() {
		LoadState state = null;
		if (AppUtils.isNetworkAvailable()) {
			// The record id is read only when the network is up, and a missing extra gives 0.
			logId = getIntent().getIntExtra("mlog_id", 0);
			loadDetail();
			// 5: loaded, 4: no data
			if (loadState == 5) {
				state = LoadState.SUCCESS;
			} else if (loadState == 4) {
				state = LoadState.EMPTY;
			} else {
				state = LoadState.ERROR;
			}
		} else {
			AppUtils.showToast(R.string.not_network);
			state = LoadState.ERROR;
		}
		return state;
	}
	
	/**
	 * Sends the record id as mlog_id with the stored token.
	 */
	private void loadDetail() {
		AjaxParams params=new AjaxParams();
		params.put("mlog_id", ""+logId);
		AppUtils.log(">>>"+params.toString());
		FinalHttp http=new FinalHttp();
		http.getSync("https://api.mall.example/api/Money/GetEntity", PrefUtils.getToken(), params,
				new TransactionDetailCallback(this));
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}
}
