/*
 * Form for creating or editing one delivery address. The "flag" extra sets editMode: -1 and -2
 * mean edit, which fills the form from the serialized "address" extra and shows the delete button;
 * any other value, including the default 0, means add. initViewsFrom branches on editMode, which
 * initTitleBar sets, so it relies on initTitleBar running first. Province, city and area are held
 * as separate strings, filled from the edited address or from the three-wheel picker dialog built
 * by buildCityPicker. Save validates the inputs and posts either Add or Edit, and delete posts
 * Delete only after a confirmation dialog.
 */
package com.ralmerex.set;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.DateUtil;
import com.ralmerex.util.PhoneUtil;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.ScreenUtils;
import com.ralmerex.model.Address;
import com.ralmerex.myview.AlertDialogBuilder;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.myview.wheelcity.adapter.ArrayWheelAdapter;
import com.ralmerex.myview.wheelcity.adapter.BaseWheelAdapter;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 编辑收货地址界面
 */
public class AddressEditActivity extends BaseActivity implements OnClickListener {
		
	private RelativeLayout addressLayout;
	TextView addressText;
	private EditText realNameEdit;
	private EditText mobileEdit;
	private EditText detailEdit;
	private EditText zipEdit;
	/**
	 * Starts blank for add mode; edit mode replaces it with the intent extra, whose addr_id is
	 * used by Edit and Delete.
	 */
	Address address = new Address();
	private CheckBox defaultCheckBox;
	private Button deleteButton;
	
	int editMode;
	/**
	 * 1 means default, as the check on the checkbox shows; the value is sent as is_default by both
	 * Add and Edit and starts at 0 in add mode.
	 */
	int isDefault;
	
	/**
	 * The committed region sent to the server and used to position the wheels; null until
	 * edit-mode prefill or a saved pick.
	 */
	String province;
	String city;
	String area;
	
	String pickedProvince;
	String pickedCity;
	String pickedArea;
	
	/**
	 * -1 is the flag AddressAdminActivity sends; here -1 and -2 both select edit mode.
	 */
	private final int flagEditAddress = -1;
	final int flagEditAddressAlt = -2;
	final int flagAddFromSelect = -3;	
	final int flagOrderSubmit = -5;	
	final int flagShipment = -6;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		// A missing extra yields 0, which falls into add mode.
		editMode = getIntent().getIntExtra("flag", 0);
		saveButton.setText("保存");
		
		if (editMode == flagEditAddress || editMode == flagEditAddressAlt) {
			titleView.setText("编辑收货地址");
		} else {
			titleView.setText("新增收货地址");
		}
		
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);

	}

	@Override
	protected View createContentView() {
		final View parentView = AppUtils.inflate(R.layout.aty_address_edit);
		initViewsFrom(parentView);
		return parentView;
	}

	@Override
	protected void initViewsFrom(View parentView) {
		ScreenUtils screenUtils = new ScreenUtils(this);
		// Wheel text drops from 18 to 14 below density 3.0: density 2.0 gives 14, while 3.0 keeps
		// 18.
		if (screenUtils.getDensity() < 3.0F) {
			textSize = 14;
		}
		
		addressLayout = (RelativeLayout) parentView.findViewById(R.id.rlAddress);
		addressText = (TextView) parentView.findViewById(R.id.tvAddress);
	    realNameEdit = (EditText) parentView.findViewById(R.id.etRealName);
	    mobileEdit = (EditText) parentView.findViewById(R.id.etMobile);
	    detailEdit = (EditText) parentView.findViewById(R.id.etAddr);
	    zipEdit = (EditText) parentView.findViewById(R.id.etZip);
	    defaultCheckBox = (CheckBox) parentView.findViewById(R.id.cbDefault);
	    
	    deleteButton = (Button) parentView.findViewById(R.id.btnDelete);
	    deleteButton.setOnClickListener(this);
	    
	    if (editMode == flagEditAddress || editMode == flagEditAddressAlt) {
	    	deleteButton.setVisibility(View.VISIBLE);
	    } else {
	    	deleteButton.setVisibility(View.GONE);
	    }
	    
	    if (editMode == flagEditAddress || editMode == flagEditAddressAlt) {
		    // In edit mode the extra must be present, because its fields are read directly below.
		    address = (Address) getIntent().getSerializableExtra("address");
		    isDefault = address.getIs_default();
		    // Only 1 checks the box; any other value leaves the layout's default state.
		    if (isDefault == 1) defaultCheckBox.setChecked(true);
		    
		    realNameEdit.setText(address.getRealname());
		    mobileEdit.setText(address.getMobile());
		    detailEdit.setText(address.getAddr());
		    // Joins the non-empty parts with no separator: province "P", city "C" and an empty
		    // area display as "PC". A field whose part is empty stays null.
		    String realAddressStr = "";
		    if (!TextUtils.isEmpty(address.getProvince())) {
				realAddressStr = address.getProvince();
				province = address.getProvince();
			}
			if (!TextUtils.isEmpty(address.getCity())) {
				city = address.getCity();
				realAddressStr = realAddressStr + city;
			}
			if (!TextUtils.isEmpty(address.getArea())) {
				area = address.getArea();
				realAddressStr = realAddressStr + area;
			}
		    addressText.setText(realAddressStr);
		    
		    if (!TextUtils.isEmpty(address.getZip())) {
				zipEdit.setText(address.getZip());
			}
		}

	    addressLayout.setOnClickListener(this);
	    // Attached after the prefill, so setChecked(true) above does not reach
	    // DefaultCheckedListener.
	    defaultCheckBox.setOnCheckedChangeListener(new DefaultCheckedListener(this));
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// Nothing is loaded over the network, so the form shows at once.
		return LoadPageHelper.LoadState.SUCCESS;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddress:
			View addressEditView = buildCityPicker();
			// Each opening builds a new picker positioned at the current province, city and area;
			// cancel and save go to CancelListener and SaveListener.
			AlertDialogBuilder addressDialog = new AlertDialogBuilder(this).builder().setTitle("选择地址")
					.setView(addressEditView).setNegativeButton("取消", new CancelListener(this));
			addressDialog.setPositiveButton("保存", new SaveListener(this));
			addressDialog.show();
			break;

		case R.id.btnDelete:
			// The delete request is sent only after confirmation; DeleteConfirmListener receives
			// this activity, through which deleteAddress can be reached.
			new ConfirmDialog(context).builder().setMessage("确定删除该地址？").setOnConfirmListener(new DeleteConfirmListener(this)).show();
			break;
			
		case R.id.btnSave:
			// Edit modes post to Edit; every other mode posts to Add.
			if (editMode == flagEditAddress || editMode == flagEditAddressAlt) {
				updateAddress();
			} else {
				saveNewAddress();
			}
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a single toast: network,
	 * name, mobile format, province, then detailed address.
	 */
	private void saveNewAddress() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else if (TextUtils.isEmpty(realNameEdit.getText())) {
			AppUtils.showToast("姓名不能为空");
		} else if (!PhoneUtil.isMobileNumber(mobileEdit.getText().toString())) {
			AppUtils.showToast("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(province)) {
			AppUtils.showToast("地址不能为空");
		} else if (TextUtils.isEmpty(detailEdit.getText())) {
			AppUtils.showToast("详细地址不能为空");
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", "" + PrefUtils.getUserId());
			params.put("realname", realNameEdit.getText().toString());
			params.put("province", province);
			params.put("city", city);
			params.put("area", area);
			params.put("addr", detailEdit.getText().toString());
			params.put("zip", zipEdit.getText().toString());
			params.put("mobile", mobileEdit.getText().toString());
			params.put("is_default", "" + isDefault);
			params.put("create_time", DateUtil.getCurrentTime());
			
			AppUtils.log(">>>" + params.getParamString());

			// The same values are copied into address so it matches what was sent; addr_id is not
			// set here.
			address.setCity(city);
			address.setRealname(realNameEdit.getText().toString());
			address.setProvince(province);
			address.setArea(area);
			address.setAddr(detailEdit.getText().toString());
			address.setMobile(mobileEdit.getText().toString());
			address.setIs_default(isDefault);
			address.setZip(zipEdit.getText().toString());
			
			new FinalHttp().post("https://api.mall.example/api/UsersAddr/Add", PrefUtils.getToken(), params,
					new SaveNewAddressCallback(this));
		}
	}
	
	private void updateAddress() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else if (TextUtils.isEmpty(realNameEdit.getText())) {
			AppUtils.showToast("姓名不能为空");
		} else if (!PhoneUtil.isMobileNumber(mobileEdit.getText().toString())) {
			AppUtils.showToast("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(addressText.getText())) {
			AppUtils.showToast("地址不能为空");
		} else if (TextUtils.isEmpty(detailEdit.getText())) {
			AppUtils.showToast("详细地址不能为空");
		} else {
			AjaxParams params = new AjaxParams();
			// The id from the address received in edit mode identifies the record to change.
			params.put("addr_id", "" + address.getAddr_id());
			params.put("user_id", "" + PrefUtils.getUserId());
			params.put("realname", realNameEdit.getText().toString());
			params.put("province", province);
			params.put("city", city);
			params.put("area", area);
			params.put("addr", detailEdit.getText().toString());
			params.put("zip", zipEdit.getText().toString());
			params.put("mobile", mobileEdit.getText().toString());
			params.put("is_default", "" + isDefault);
			params.put("create_time", DateUtil.getCurrentTime());
			AppUtils.log(">>>" + params.toString());
			
			new FinalHttp().post("https://api.mall.example/api/UsersAddr/Edit", PrefUtils.getToken(), params, 
					new UpdateAddressCallback(this));
		}
	}

	final void deleteAddress() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			// Same Delete request as in AddressAdminActivity, using the id of the address being
			// edited.
			new FinalHttp().post("https://api.mall.example/api/UsersAddr/Delete?addr_id=" +  address.getAddr_id(),
					PrefUtils.getToken(), null, new DeleteEditedAddressCallback(this));
		}
	}
	
	/*
	 * ----------------------- 三地联动代码 ------------------------
	 */
	private int textSize = 18;
	
	/**
	 * The province wheel gets its adapter here, but the city and area wheels do not. The changing
	 * listeners receive this activity, the wheels and the data arrays.
	 */
	private View buildCityPicker() {

		View cityView = AppUtils.inflate(R.layout.wheelcity_cities_layout);

		WheelAddressView provinceWheel = (WheelAddressView) cityView
				.findViewById(R.id.wheelcity_country);
		provinceWheel.setVisibleItems(3);
		provinceWheel.setViewAdapter(new ProvinceAdapter(this));

		final String[][] cities = CityData.cities;
		final String areas[][][] = CityData.counties;

		final WheelAddressView cityWheel = (WheelAddressView) cityView
				.findViewById(R.id.wheelcity_city);
		cityWheel.setVisibleItems(0);

		final WheelAddressView areaWheel = (WheelAddressView) cityView
				.findViewById(R.id.wheelcity_ccity);
		areaWheel.setVisibleItems(0);

		provinceWheel.addChangingListener(new ProvinceSelectListener(this,
				cityWheel, cities, provinceWheel, areaWheel));

		cityWheel.addChangingListener(new CitySelectListener(this, areaWheel, areas,
				provinceWheel, cityWheel));

		areaWheel.addChangingListener(new AreaSelectListener(this, provinceWheel, cityWheel, areaWheel));
		
		// Matching uses contains, so a stored "Px" matches a table entry "P". The loop does not
		// break, so the last matching index wins, and no match or a null value keeps index 0.
		int provinceIndex = 0;
		if (province != null) {			
			for (int i = 0; i < CityData.provinces.length; i++) {
				if (province.contains(CityData.provinces[i])) {
					provinceIndex = i;
				}
			}
		}
		
		int cityIndex = 0;
		if (city != null) {
			// The search is limited to the matched province's row; the area search likewise uses
			// counties[provinceIndex][cityIndex], for example counties[2][1].
			for (int i = 0; i < CityData.cities[provinceIndex].length; i++) {
				if (city.contains(CityData.cities[provinceIndex][i])) {
					cityIndex = i;
				}
			}
		}
		
		int areaIndex = 0;
		if (area != null) {	
			for (int i = 0; i < CityData.counties[provinceIndex][cityIndex].length; i++) {
				if (area.contains(CityData.counties[provinceIndex][cityIndex][i])) {
					areaIndex = i;
				}
			}
		}
		
		// Set from top to bottom, so if a change listener rebuilds and resets a lower wheel, the
		// later call still selects the stored index.
		provinceWheel.setCurrentItem(provinceIndex);
		cityWheel.setCurrentItem(cityIndex);
		areaWheel.setCurrentItem(areaIndex);

		return cityView;
	}
	
	/**
	 * Replaces the city list for the given province and resets the selection to the first entry.
	 * provinceIndex must be a valid index into cities.
	 */
	void updateCityAdapter(WheelAddressView wheelAddressView, String[][] cities,
			int provinceIndex) {
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
				this, cities[provinceIndex]);
		// textSize is 18, or 14 after the density check in initViewsFrom.
		cityAdapter.setTextSize(textSize);
		wheelAddressView.setViewAdapter(cityAdapter);
		wheelAddressView.setCurrentItem(0);
	}

	/**
	 * Replaces the area list for one city and resets the selection to the first entry. Both
	 * indexes must be valid for areas.
	 */
	void updateAreaAdapter(WheelAddressView wheelAddressView,
			String[][][] areas, int provinceIndex, int cityIndex) {
		ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<String>(
				this, areas[provinceIndex][cityIndex]);
		areaAdapter.setTextSize(textSize);
		wheelAddressView.setViewAdapter(areaAdapter);
		wheelAddressView.setCurrentItem(0);
	}

	/**
	 * Adapter for provinces
	 */
	private class ProvinceAdapter extends BaseWheelAdapter {

		// Province names
		private String provinces[] = CityData.provinces;

		/**
		 * Items use wheelcity_country_layout, with the province text placed in
		 * wheelcity_country_name.
		 */
		protected ProvinceAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		/**
		 * The count comes from CityData.provinces. Its indexes are the first index into
		 * CityData.cities and CityData.counties.
		 */
		@Override
		public int getItemsCount() {
			return provinces.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// index must be below provinces.length.
			return provinces[index];
		}
	}

	@Override
	protected View createFooterView() {
		// A plain empty layout with no click handling, unlike the footer in AddressAdminActivity.
		return AppUtils.inflate(R.layout.loadpage_empty);
	}
	
}
