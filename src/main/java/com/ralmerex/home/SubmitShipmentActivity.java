/*
 * Collects a delivery address and a ship date, then posts them with the order and item ids taken
 * from the intent. getLoadPageState first looks for an address stored in prefs. Only when none is
 * found does it fetch the address list and turn loadState into a page state. Tapping the address
 * row opens the address editor or the address picker, and an intent carrying an "address" extra
 * comes back through onNewIntent. Tapping the date row opens a wheel date picker, and Save sends
 * the request.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.ScreenUtils;
import com.ralmerex.goods.AddressSelectActivity;
import com.ralmerex.model.Address;
import com.ralmerex.myview.AlertDialogBuilder;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.myview.wheelview.DateUtils;
import com.ralmerex.myview.wheelview.WheelTimePicker;
import com.ralmerex.set.AddressEditActivity;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SubmitShipmentActivity extends BaseActivity implements OnClickListener {
	/**
	 * Both ids come from intent extras and default to 0 when absent; they are sent unchanged in
	 * the shipment request.
	 */
	private int orderId;
	private int itemId;
	Address address;
	List<Address> addressList;
	private TextView nameText;
	private TextView mobileText;
	private TextView defaultText;
	private TextView addressText;
	/**
	 * Sent as the "flag" extra to both address screens.
	 */
	private final int addressFlag=-6;
	private RelativeLayout addressLayout;
	private TextView newAddText;
	private RelativeLayout timeLayout;
	TextView timeText;
	/**
	 * Set only by refreshAddressView. It decides whether the address row opens the editor or the
	 * picker.
	 */
	private boolean noAddress;
	@Override
	protected void initTitleBar() {
		orderId=getIntent().getIntExtra("order_id", 0);
		itemId=getIntent().getIntExtra("item_id", 0);
		titleView.setText("提交发货");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView=AppUtils.inflate(R.layout.aty_submit_shipment);
		// refreshAddressView runs inside this call and draws whatever address holds at that
		// moment.
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		newAddText = (TextView) contentView.findViewById(R.id.tvNewAdd);
		nameText = (TextView) contentView.findViewById(R.id.tvRealName);
		mobileText = (TextView) contentView.findViewById(R.id.tvMobile);
		defaultText = (TextView) contentView.findViewById(R.id.tvDefault);
		addressText = (TextView) contentView.findViewById(R.id.tvAddress);
		addressLayout = (RelativeLayout) contentView.findViewById(R.id.rlAddress);
		addressLayout.setOnClickListener(this);
		timeLayout = (RelativeLayout) contentView.findViewById(R.id.rlTime);
		timeLayout.setOnClickListener(this);
		timeText = (TextView) contentView.findViewById(R.id.tvTime);
		refreshAddressView();
		Calendar calendar=Calendar.getInstance();
		// Defaults the date to today. Calendar.MONTH is zero-based, hence the +1, and month and
		// day are written without a leading zero.
		timeText.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+(calendar.get(Calendar.DATE)));
	}

	/**
	 * An address counts as present only when it is non-null and has a non-empty real name.
	 * Otherwise the "new address" prompt is shown and noAddress is set.
	 */
	private void refreshAddressView() {
		if (address != null && !TextUtils.isEmpty(address.getRealname())) {
			nameText.setText(address.getRealname());
			mobileText.setText(address.getMobile());
			if (address.getIs_default() == 1) {
				defaultText.setVisibility(View.VISIBLE);
			} else {
				defaultText.setVisibility(View.GONE);
			}
			// Province, city, area and street are joined with no separator, and empty parts are
			// skipped.
			String addText = "";
			if (!TextUtils.isEmpty(address.getProvince())) {
				addText = address.getProvince();
			}
			if (!TextUtils.isEmpty(address.getCity())) {
				addText += address.getCity();
			}
			if (!TextUtils.isEmpty(address.getArea())) {
				addText += address.getArea();
			}
			if (!TextUtils.isEmpty(address.getAddr())) {
				addText += address.getAddr();
			}
			addressText.setText(addText);
			newAddText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			mobileText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			noAddress=false;
		} else {
			newAddText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			mobileText.setVisibility(View.GONE);
			defaultText.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
			noAddress=true;
		}
	}

	@Override
	protected LoadState getLoadPageState() {
		// A stored address is used as-is; the network fetch below runs only when none is stored.
		address = PrefUtils.getAddress();
		LoadState state = null;
		if (AppUtils.isNetworkAvailable()) {
			if (address == null) {
				// Uses getSync, and loadState is read right after it returns.
				loadAddressList();
				// 5: loaded, 4: no data
				if (loadState == 5) {
					state = LoadState.SUCCESS;
				} else if (loadState == 4) {
					state = LoadState.EMPTY;
				} else {
					state = LoadState.ERROR;
				}
			} else {
				state = LoadState.SUCCESS;
			}
		} else {
			// Without a network no request is made, and the page goes straight to ERROR.
			AppUtils.showToast(R.string.not_network);
			state = LoadState.ERROR;
		}
		return state;
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.btnSave:
			submitShipment();
			break;
		case R.id.rlAddress:
			// With no usable address, the row opens the editor to create one; otherwise it opens
			// the picker to choose among existing ones.
			if (noAddress) {
				Intent intent=new Intent(this, AddressEditActivity.class);
				intent.putExtra("flag", addressFlag);
				startActivity(intent);
			} else {
				startActivity(new Intent(this,
						AddressSelectActivity.class).putExtra("flag", addressFlag));
			}
			break;
		case R.id.rlTime:
			final DateFormat formater=new SimpleDateFormat("yyyy-MM-dd");
			View contentView=AppUtils.inflate(R.layout.timepicker);
			ScreenUtils screen=new ScreenUtils(this);
			final WheelTimePicker wheelTimePicker=new WheelTimePicker(contentView);
			wheelTimePicker.screenHeight=screen.getScreenHeight();
			// Starts the picker at the date already shown when that text is a valid yyyy-MM-dd
			// date, and at today otherwise.
			String timeStr=timeText.getText().toString();
			Calendar calendar=Calendar.getInstance();
			if (DateUtils.isValidDate(timeStr, "yyyy-MM-dd")) {
				try {
					calendar.setTime(formater.parse(timeStr));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The month is passed zero-based, straight from Calendar.
			wheelTimePicker.initDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this).builder().setTitle("选择时间").setView(contentView).setNegativeButton("取消", new TimeCancelListener(this));
			// The save listener gets the picker so it can read the chosen date.
			dialogBuilder.setPositiveButton("保存", new TimeSaveListener(this, wheelTimePicker));
			dialogBuilder.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends only when the network is up and an address with a real name is set; otherwise it shows
	 * a toast and sends nothing.
	 */
	public void submitShipment() {
		if (AppUtils.isNetworkAvailable()) {
			AjaxParams params = new AjaxParams();
			params.put("item_id", "" + itemId);
			params.put("order_id", "" + orderId);
			// The ship date is sent exactly as displayed, so its format comes from either the
			// default text or the picker's save listener.
			params.put("ship_time", "" + timeText.getText().toString());
			if (address != null && !TextUtils.isEmpty(address.getRealname())) {
				params.put("ship_name", "" + address.getRealname());
				// ship_area joins province, city and area with no separator, matching the joined
				// text shown on screen.
				params.put("ship_area", "" + address.getProvince()+address.getCity()+address.getArea());
				params.put("ship_addr", "" + address.getAddr());
				params.put("ship_zip", "" + address.getZip());
				params.put("ship_mobile", "" + address.getMobile());
				AppUtils.log(">>>" + params.getParamString());
				FinalHttp http = new FinalHttp();
				// The user id goes in the query string and the token is passed alongside the form
				// params. ShipResultCallback receives the response.
				http.post("https://api.mall.example/api/Orders/ApplyShip?user_id="
						+ PrefUtils.getUserId(), PrefUtils.getToken(), params,
						new ShipResultCallback(this));
			}else {
				AppUtils.showToast("请先添加收货地址");
			}
		} else {
			AppUtils.showToast(R.string.not_network);
		}
	}

	/**
	 * Fetches the user's address list. AddressListCallback receives the result before
	 * getLoadPageState reads loadState.
	 */
	private void loadAddressList() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", "" + PrefUtils.getUserId());
		AppUtils.log(">>>" + params.toString());
		FinalHttp http = new FinalHttp();
		http.getSync("https://api.mall.example/api/UsersAddr/GetList", PrefUtils.getToken(), params,
				new AddressListCallback(this));
	}

	@Override
	protected void onNewIntent(Intent data) {
		// Only a non-null address is saved to prefs and redrawn.
		address=(Address) data.getSerializableExtra("address");
		if (address != null) {
			PrefUtils.saveAddress(address);
			refreshAddressView();
		}
		super.onNewIntent(data);
	}
	
	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}
}
