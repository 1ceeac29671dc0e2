/*
 * Complaint screen for one goods item. The goods and supplier ids come from the launching intent,
 * and a tap on the type label opens an action sheet of four complaint reasons. The submit button
 * posts the user id, supplier id, goods id, complaint type and text to the complaint endpoint with
 * the saved token, and ComplaintCallback handles the response.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description:投诉建议
 */
public class PublishedEvaluationActivity extends BaseActivity implements View.OnClickListener{


	TextView typeView;
	private Button submitButton;
	TextView contentView;
	EditText contentInput;
	
	private int goodsId;
	private String supplierId;
	/**
	 * Sent as ctype; it starts at 0 and is read only when the request is built.
	 */
	int complaintType = 0;
	String intro = "";
	
	@Override
	protected void initTitleBar() {
		titleView.setText("投诉建议");
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_published_evaluation);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		
		 typeView = (TextView) view.findViewById(R.id.tvType);
		 submitButton = (Button) view.findViewById(R.id.btnSubmit);
         contentView = (TextView) view.findViewById(R.id.tvContent);
         contentInput = (EditText) view.findViewById(R.id.etContent);
         
         typeView.setOnClickListener(this);
         submitButton.setOnClickListener(this);
         
         // goodsId falls back to 0 and supplierId to null when the intent lacks these extras.
         goodsId = getIntent().getIntExtra("goods_id", 0);
         supplierId = getIntent().getStringExtra("supplier_id");
	}


	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// Nothing is fetched before display, so the page reports SUCCESS at once.
		return LoadPageHelper.LoadState.SUCCESS;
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
		case R.id.btnSubmit:
			// Without a network the request is never built; the user only gets a toast.
			if (!AppUtils.isNetworkAvailable()) {
				AppUtils.showToast(R.string.not_network);
				return;
			}
			submitComplaint();
			break;
		case R.id.tvType:
			// Each reason item gets its own listener holding this activity.
			new ActionSheet(this).builder()
					.setTitle("请选择操作")
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("价格太高",
							ActionSheet.SheetColor.Black, new EvaluationPriceHighListener(this))
					.addSheetItem("价格太低",
							ActionSheet.SheetColor.Black, new EvaluationPriceLowListener(this))
					.addSheetItem("描述不符",
							ActionSheet.SheetColor.Black, new EvaluationDescMismatchListener(this))
					.addSheetItem("其他",
							ActionSheet.SheetColor.Black, new EvaluationOtherListener(this))
					.show();
			break;

		default:
			break;
		}
	}
	
	//提交投诉
	private void submitComplaint() {
		// The text is read at submit time, so an empty field is sent as an empty intro.
		intro = contentInput.getText().toString();
		
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId());
		params.put("supplier_id", supplierId);
		params.put("goods_id", goodsId + "");
		params.put("ctype", complaintType + "");
		params.put("intro", intro);
		AppUtils.log(">>>" + params.getParamString());
		new FinalHttp().post("https://api.shop.example/api/GoodsComplaints/Add", PrefUtils.getToken(),
				params, new ComplaintCallback(this));
	}
}
