/*
 * Lets the user request after-sales service for one item of an order. getLoadPageState reads
 * order_id, item_id and cstate from the intent and fetches the order detail before the page is
 * shown. cstate, kept in saleState, decides which service types the picker offers, and the chosen
 * type is kept in saleType. Submitting posts the ids, saleType as ctype and the typed reason, and
 * is refused while no order is present.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.model.Order;
import com.ralmerex.model.OrderInfo;
import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.ActionSheet.SheetColor;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class AfterSalesActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Submitting is refused with a toast while this is still null, so the order detail has to be
	 * in place before the request can go out.
	 */
	Order order;

	// 售后类型，提交时作为 ctype
	int saleType = 3;
	
	/**
	 * Read from the cstate extra; 2 and 1 narrow the picker to fewer service types, and any other
	 * value offers all three.
	 */
	private int saleState;
	
	// 售后商品id
	int itemId;

	OrderInfo orderInfo;

	TextView saleMatterView;

	private int orderId;

	private Button submitButton;

	private EditText contentEdit;



	@Override
	protected void initTitleBar() {
		titleView.setText("申请售后");
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_after_sales);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		saleMatterView = (TextView) contentView
				.findViewById(R.id.tvSaleMatter);
		// With cstate 2 only return-and-refund is offered, so the type is preset to 0 and its
		// label shown before the picker is opened; otherwise saleType keeps its default of 3.
		if(saleState == 2){
			saleType = 0;
			saleMatterView.setText("退货退款");
		}
		submitButton = (Button) contentView.findViewById(R.id.btnSubmit);
		contentEdit = (EditText) contentView.findViewById(R.id.etContent);

		saleMatterView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	protected LoadState getLoadPageState() {
		LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadState.ERROR;
		} else {
			// Each extra defaults to 0 when missing, and that 0 is sent on to the server as is.
			orderId = getIntent().getIntExtra("order_id", 0);
			itemId = getIntent().getIntExtra("item_id", 0);
			saleState = getIntent().getIntExtra("cstate", 0);
			// 加载页面
			loadOrderDetail();
			// Maps the shared loadState as it stands once getSync returns: 5 gives SUCCESS, 4
			// gives EMPTY, and any other value gives ERROR.
			state = loadState == 5 ? LoadState.SUCCESS
					: loadState == 4 ? LoadState.EMPTY
							: LoadState.ERROR;
		}

		return state;
	}

	private void loadOrderDetail() {

		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId() + "");
		params.put("order_id", orderId + "");

		AppUtils.log(">>>" + params.toString());

		// The request carries the stored token; OrderDetailCallback is handed this activity to
		// take the response.
		new FinalHttp().getSync("https://api.shop.example/api/Orders/GetEntity",
				PrefUtils.getToken(), params,
				new OrderDetailCallback(this));
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvSaleMatter:
			// The picker's items follow saleState: 2 offers return-and-refund only, 1 offers
			// refund-only and repair, and any other value offers all three, each item with its own
			// listener.
			if(saleState == 2){
				new ActionSheet(AfterSalesActivity.this)
				.builder()
				.setTitle("请选择操作")
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("退货退款",
						SheetColor.Black,
						new ReturnRefundListener(AfterSalesActivity.this))
				.show();
			}else if(saleState == 1){
				new ActionSheet(AfterSalesActivity.this)
				.builder()
				.setTitle("请选择操作")
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("仅退款",
						SheetColor.Black,
						new RefundOnlyListener(AfterSalesActivity.this))
				.addSheetItem("返修",
						SheetColor.Black,
						new RepairListener(AfterSalesActivity.this))
				.show();
			}else{
				new ActionSheet(AfterSalesActivity.this)
						.builder()
						.setTitle("请选择操作")
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("仅退款",
								SheetColor.Black,
								new DefaultRefundOnlyListener(AfterSalesActivity.this))
						.addSheetItem("退货退款",
								SheetColor.Black,
								new DefaultReturnRefundListener(AfterSalesActivity.this))
						.addSheetItem("返修",
								SheetColor.Black,
								new DefaultRepairListener(AfterSalesActivity.this))
						.show();
			}
			break;

		case R.id.btnSubmit:
			// Both checks run before any parameters are built, so no post is made while offline or
			// while order is null.
			if (!AppUtils.isNetworkAvailable()) {
				AppUtils.showToast(R.string.not_network);
				return;
			}
			if (order == null) {
				AppUtils.showToast("数据异常，申请售后失败");
				return;
			}
			submitAfterSales();
			break;

		}
	}

	private void submitAfterSales() {

		 // user_id 用户ID
        // order_id 订单ID
        // item_id 售后货品ID
        // content 理由
		
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId() + "");
		params.put("order_id", orderId + "");
		params.put("item_id", itemId + "");
		// ctype carries saleType: 0 when cstate was 2, otherwise its default of 3 unless something
		// has set it since.
		params.put("ctype", saleType + "");
		params.put("content", contentEdit.getText().toString() + "");
		

		AppUtils.log(">>>" + params.getParamString());

		// The result of the post goes to SubmitAfterSalesCallback, which is handed this activity.
		new FinalHttp().post("https://api.shop.example/api/Orders/Aftersales",
				PrefUtils.getToken(), params,
				new SubmitAfterSalesCallback(AfterSalesActivity.this));
	}
}
