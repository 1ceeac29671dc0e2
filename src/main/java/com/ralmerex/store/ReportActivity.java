/*
 * Store statistics screen that shows visit counts, order counts and order amounts for yesterday
 * and today. When the page state is requested and a network is present, loadReport calls getSync
 * with a ReportCallback before success is returned. Without a network it shows a toast and reports
 * an error. initViewsFrom fills a label only when report is already set at that moment and the
 * matching field is non-empty.
 */
package com.ralmerex.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.model.Report;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 报表活动
 */
public class ReportActivity extends BaseActivity {
	private TextView yestodayFlowText;
	private TextView todayFlowText;
	private TextView yestodayOrderText;
	private TextView todayOrderText;
	private TextView yestodayAmountText;
	private TextView todayAmountText;
	/**
	 * Null until set; while it is null, every label keeps its layout text.
	 */
	Report report;
	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}
	
	@Override
	protected void initTitleBar() {
		titleView.setText("报表统计");
	}
	
	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_report);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		yestodayFlowText = (TextView)contentView.findViewById(R.id.tvYestodayFlow);
		todayFlowText = (TextView)contentView.findViewById(R.id.tvTodayFlow);
		yestodayOrderText = (TextView)contentView.findViewById(R.id.tvYestodayOtder);
		todayOrderText = (TextView)contentView.findViewById(R.id.tvTodayOrder);
		yestodayAmountText = (TextView)contentView.findViewById(R.id.tvYestodayAmount);
		todayAmountText = (TextView)contentView.findViewById(R.id.tvTodayAmount);
		if (report != null) {
			if (!TextUtils.isEmpty(report.getYestoday_flow())) {
				yestodayFlowText.setText("昨天访问量："+report.getYestoday_flow());
			}
			if (!TextUtils.isEmpty(report.getToday_flow())) {
				todayFlowText.setText("今天访问量："+report.getToday_flow());
			}
			if (!TextUtils.isEmpty(report.getYestoday_order())) {
				yestodayOrderText.setText("昨天订单数量："+report.getYestoday_order());
			}
			if (!TextUtils.isEmpty(report.getToday_order())) {
				todayOrderText.setText("今天订单数量："+report.getToday_order());
			}
			// Amount labels put a ￥ sign before the value, so "12.5" is shown as the label
			// followed by ￥12.5.
			if (!TextUtils.isEmpty(report.getToday_amount())) {
				todayAmountText.setText("今天订单金额：￥"+report.getToday_amount());
			}
			if (!TextUtils.isEmpty(report.getYestoday_amount())) {
				yestodayAmountText.setText("昨天订单金额：￥"+report.getYestoday_amount());
			}
		}
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;
		}else {
			// getSync is called before SUCCESS is returned, so the fetch is started from inside
			// this state query.
			loadReport();
			return LoadPageHelper.LoadState.SUCCESS;
		}
	}
	/**
	 * 加载报表统计
	 */
	private void loadReport() {
		AjaxParams ap = new AjaxParams();
		// Unlike the payment and recharge posts, this request passes user_id as an AjaxParams
		// argument rather than in the URL.
		ap.put("user_id", PrefUtils.getUserId()+"");
		AppUtils.log(">>>" + ap.toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.getSync("https://api.shop.example/api/Report/GetShopstats",
				PrefUtils.getToken(), ap, new ReportCallback(this));
	}
	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

}
