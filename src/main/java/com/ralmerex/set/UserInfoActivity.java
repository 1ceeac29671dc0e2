/*
 * Profile screen: it fetches the details of the user whose id PrefUtils holds, fills a form with
 * them and posts the edited form back. getLoadPageState runs the fetch and maps loadState to a
 * load-page state; initViewsFrom binds the views and copies userInfo into them. The sex, birthday
 * and address rows open picker dialogs whose listener classes are handed this activity.
 * saveUserInfo reads the views plus province, city, county and sex into one JSON object sent as a
 * single form parameter.
 */
package com.ralmerex.set;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.goods.adapter.OptionAdapter;
import com.ralmerex.model.MusUsersEntity;
import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.AlertDialogBuilder;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.myview.NoScrollListView;
import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.myview.wheelcity.adapter.ArrayWheelAdapter;
import com.ralmerex.myview.wheelcity.adapter.BaseWheelAdapter;
import com.ralmerex.myview.wheelview.DateUtils;
import com.ralmerex.myview.wheelview.WheelTimePicker;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.ScreenUtils;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_CAMERA = 0x2;
	public static final int REQUEST_CODE_CROP = 0x3;

	/**
	 * Current address parts, filled from userInfo, used to preselect the address wheels and sent
	 * on save; package-private, so the same-package listeners can reach them.
	 */
	String province, city, county;

	private RelativeLayout avatarRow, sexRow, birthdayRow, addressRow;
	// 用户信息
	private ImageView avatarView;
	private TextView nameView, telView;
	/**
	 * Package-private so the picker listeners in this package can reach these views.
	 */
	TextView sexView,birthdayView;
	private EditText idcardEdit, companyNameEdit, addrEdit, qqEdit, weixinEdit,
			emailEdit;
	TextView addressView;
	
	String avatarUrl, tempAvatarPath, cropPath;
	/**
	 * Sex code as used below: 0, 1 or 2; the raw value is sent on save even if it is outside that
	 * range.
	 */
	int sex;
	/**
	 * When null at initViewsFrom, every field keeps its layout default.
	 */
	MusUsersEntity userInfo;
	private Uri avatarUri;
	private String cameraPath, galleryPath;
	private ImageLoader imageLoader;
	/**
	 * 18 by default, 14 on screens with density below 3; applied to the city and county wheel
	 * items only.
	 */
	private int textSize = 18;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("个人信息");
		// Its clicks land in onClick, which saves when the id is R.id.btnSave.
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View userInfoView = AppUtils.inflate(R.layout.fragment_user_info);
		initViewsFrom(userInfoView);
		return userInfoView;
	}

	@Override
	protected void initViewsFrom(View userInfoView) {
		ScreenUtils s = new ScreenUtils(this);
		// Lowers textSize before any address wheel adapter is built, so the wheels pick up the
		// smaller size.
		if (s.getDensity() < 3)
			textSize = 14;
		avatarView = (ImageView) userInfoView.findViewById(R.id.ivAvatar);
		nameView = (TextView) userInfoView.findViewById(R.id.tvUserName);
		sexView = (TextView) userInfoView.findViewById(R.id.tvSex);
		birthdayView = (TextView) userInfoView.findViewById(R.id.tvBirthday);
		idcardEdit = (EditText) userInfoView.findViewById(R.id.etIdcard);
		companyNameEdit = (EditText) userInfoView
				.findViewById(R.id.etCompanyName);
		addressView = (TextView) userInfoView.findViewById(R.id.tvAddress);

		addrEdit = (EditText) userInfoView.findViewById(R.id.etAddr);
		telView = (TextView) userInfoView.findViewById(R.id.tvTel);
		qqEdit = (EditText) userInfoView.findViewById(R.id.etQq);
		weixinEdit = (EditText) userInfoView.findViewById(R.id.etWeixin);
		emailEdit = (EditText) userInfoView.findViewById(R.id.etEmail);
		imageLoader = new ImageLoader();
		// 加载个人信息
		if (userInfo != null) {
			nameView.setText(userInfo.getUserName());
			sex = userInfo.getSex();
			// An unknown code leaves sexView at its layout text, but sex still keeps that value.
			switch (sex) {
			case 0:// 保密
				sexView.setText("保密");
				break;
			case 1:// 男
				sexView.setText("男");
				break;
			case 2:// 女
				sexView.setText("女");
				break;

			default:
				break;
			}
			if (!TextUtils.isEmpty(userInfo.getBirthday())) {
				// Keeps only the date before "T", so a value shaped like yyyy-MM-ddThh:mm:ss shows
				// as yyyy-MM-dd.
				String[] parts = userInfo.getBirthday().split("T");
				birthdayView.setText(parts[0]);
			}
			if (!TextUtils.isEmpty(userInfo.getIdcard())) {
				idcardEdit.setText(userInfo.getIdcard());
			}
			if (!TextUtils.isEmpty(userInfo.getCompanyName())) {
				companyNameEdit.setText(userInfo.getCompanyName());
			}
			// Parts are joined with no separator, e.g. "A", "B", "C" show as "ABC"; an empty part
			// is skipped and leaves its field unchanged.
			String address = "";
			if (!TextUtils.isEmpty(userInfo.getProvince())) {
				address = userInfo.getProvince();
				province = userInfo.getProvince();
			}
			if (!TextUtils.isEmpty(userInfo.getCity())) {
				city = userInfo.getCity();
				address += city;
			}
			if (!TextUtils.isEmpty(userInfo.getCounty())) {
				county = userInfo.getCounty();
				address += county;
			}
			addressView.setText(address);

			if (!TextUtils.isEmpty(userInfo.getAddr())) {
				addrEdit.setText(userInfo.getAddr());
			}
			if (!TextUtils.isEmpty(userInfo.getMobile())) {
				telView.setText(userInfo.getMobile());
			}
			if (!TextUtils.isEmpty(userInfo.getQq())) {
				qqEdit.setText(userInfo.getQq());
			}
			if (!TextUtils.isEmpty(userInfo.getEmail())) {
				emailEdit.setText(userInfo.getEmail());
			}
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				imageLoader.displayImage(avatarView, userInfo.getAvatar());
			}
			if (!TextUtils.isEmpty(userInfo.getWxInfo())) {
				weixinEdit.setText(userInfo.getWxInfo());
			}
		}

		// The row click handlers are set whether or not userInfo was present.
		avatarRow = (RelativeLayout) userInfoView.findViewById(R.id.rlAvatar);
		avatarRow.setOnClickListener(this);
		sexRow = (RelativeLayout) userInfoView.findViewById(R.id.rlSex);
		sexRow.setOnClickListener(this);
		birthdayRow = (RelativeLayout) userInfoView
				.findViewById(R.id.rlBirthday);
		birthdayRow.setOnClickListener(this);
		addressRow = (RelativeLayout) userInfoView.findViewById(R.id.rlAddress);
		addressRow.setOnClickListener(this);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		// loadState is checked right after loadUserInfo returns. 4 maps to EMPTY, 5 to SUCCESS,
		// and any other value to ERROR.
		if (!AppUtils.isNetworkAvailable()) {
			// Offline, no request is made and the page shows ERROR.
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;// 加载错误
		} else {
			loadUserInfo();
			switch (loadState) {
			case 4:// 无数据
				return LoadPageHelper.LoadState.EMPTY;
			case 5:// 有数据
				return LoadPageHelper.LoadState.SUCCESS;
			default:
				return LoadPageHelper.LoadState.ERROR;
			}

		}
	}

	@Override
	protected View createFooterView() {// 加载结果为无数据
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

	@Override
	public void onClick(View v) {
		// Four ids are handled; any other clicked view does nothing.
		switch (v.getId()) {
		case R.id.rlAddress:
			// 地址选择
			View addressPicker = createAddressPicker();
			// A fresh picker is built on each click, preselected from the current province, city
			// and county.
			AlertDialogBuilder builder = new AlertDialogBuilder(this).builder()
					.setTitle("选择地址").setView(addressPicker)
					.setNegativeButton("取消", new AddressCancelListener(UserInfoActivity.this));
			builder.setPositiveButton("保存",new AddressSaveListener(UserInfoActivity.this));
			builder.show();
			break;
			
		case R.id.rlSex:
			// 性别选择
			View sexPicker = AppUtils.inflate(R.layout.price_packages);
			NoScrollListView sexListView = (NoScrollListView) sexPicker
					.findViewById(R.id.listView);
			OptionAdapter sexAdapter = new OptionAdapter(this);
			sexListView.setAdapter(sexAdapter);
			final String[] sexs ={ "保密", "男", "女" };
			sexAdapter.setData(sexs);
			ActionSheet sexSheet = new ActionSheet(this).builder().setTitle("请选择操作").setCancelable(true)
					.setCanceledOnTouchOutside(true).setCustomView(sexPicker, sexs.length);
			sexListView
					.setOnItemClickListener(new SexItemClickListener(
							UserInfoActivity.this, sexSheet, sexs));
			sexSheet.show();
			break;
		case R.id.rlBirthday:
			// 生日选择
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			View birthdayPicker = AppUtils.inflate(R.layout.timepicker);
			ScreenUtils screenInfo = new ScreenUtils(this);
			WheelTimePicker wheelDate = new WheelTimePicker(birthdayPicker);
			// The screen height is given to the picker before initDatePicker runs.
			wheelDate.screenHeight = screenInfo.getScreenHeight();

			String current = birthdayView.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// Only a valid yyyy-MM-dd text seeds the wheels; empty or other text leaves the
			// calendar at the current date.
			if (DateUtils.isValidDate(current, "yyyy-MM-dd")) {
				try {
					calendar.setTime(format.parse(current));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			wheelDate.initDatePicker(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DATE));

			AlertDialogBuilder birthdayBuilder = new AlertDialogBuilder(this).builder()
					.setTitle("选择时间").setView(birthdayPicker)
					.setNegativeButton("取消", new BirthdayCancelListener(UserInfoActivity.this));
			birthdayBuilder.setPositiveButton("保存",
							new BirthdaySaveListener(UserInfoActivity.this, wheelDate));
			birthdayBuilder.show();
			break;
		case R.id.btnSave:
			// 保存
			saveUserInfo();
			break;

		}
	}

	/** 加载个人信息 */
	private void loadUserInfo() {
		// The request carries the stored user id and token; the reply is handled by
		// UserInfoCallback.
		AjaxParams params = new AjaxParams();
		params.put("UserId", PrefUtils.getUserId() + "");
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().getSync("https://api.store.example/api/Users/GetUserInfo",
				PrefUtils.getToken(), params,
				new UserInfoCallback(this));
	}

	/** 保存个人信息 */
	private void saveUserInfo() {
		// Nothing is sent while offline, or when loading found no record (loadState 4).
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		if(loadState == 4){//无数据 
			return;
		}
		// The loading dialog is shown before the request is built.
		LoadingDialog.show(this);
		MusUsersEntity user = new MusUsersEntity();
		user.setUserId(Integer.parseInt(PrefUtils.getUserId()));
		user.setUserName(nameView.getText().toString());
		// JSONObject.put with a null value removes the key, so an unset province, city or county
		// is left out of the JSON rather than sent as null.
		final JSONObject jb = new JSONObject();
		try {
			jb.put("userId", PrefUtils.getUserId());
			jb.put("userName", nameView.getText().toString());
			jb.put("province", province);
			jb.put("city", city);
			jb.put("county", county);
			jb.put("addr", addrEdit.getText().toString());
			jb.put("qq", qqEdit.getText().toString());
			jb.put("wxInfo", weixinEdit.getText().toString());
			jb.put("email", emailEdit.getText().toString());
			jb.put("companyName", companyNameEdit.getText().toString());
			jb.put("mobile", telView.getText().toString());
			jb.put("birthday", birthdayView.getText().toString());
			jb.put("idcard", idcardEdit.getText().toString());
			jb.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.log(">>>" + jb.toString());
		AjaxParams params = new AjaxParams();
		// The whole profile goes as one "Json" form parameter.
		params.put("Json", jb.toString());
		Log.e("dev", ">>>" + params.toString());

		// Posted with the stored token; the reply goes to EditUserCallback.
		new FinalHttp().post("https://api.store.example/api/Users/Edit",
				PrefUtils.getToken(), params,
				new EditUserCallback(UserInfoActivity.this));

	}

	/**
	 * Builds three chained wheels, province to city to county, attaches one changing listener to
	 * each, then moves them to the saved address.
	 */
	private View createAddressPicker() {
		View pickerView = AppUtils
				.inflate(R.layout.wheelcity_cities_layout);
		WheelAddressView provinceWheel = (WheelAddressView) pickerView
				.findViewById(R.id.wheelcity_country);
		provinceWheel.setVisibleItems(3);
		provinceWheel.setViewAdapter(new ProvinceAdapter(this));


		
		// cities is indexed by province; counties by province, then city.
		final String cities[][] = CityData.cities;
		final String counties[][][] = CityData.counties;

		final WheelAddressView cityWheel = (WheelAddressView) pickerView
				.findViewById(R.id.wheelcity_city);
		// The city and county wheels get no adapter here; loadCities and loadCounties supply one.
		cityWheel.setVisibleItems(0);
		final WheelAddressView countyWheel = (WheelAddressView) pickerView
				.findViewById(R.id.wheelcity_ccity);
		countyWheel.setVisibleItems(0);

		provinceWheel.addChangingListener(new ProvinceChangeListener(this, cityWheel,cities,provinceWheel,countyWheel));

		cityWheel.addChangingListener(new CityChangeListener(this, countyWheel, counties,provinceWheel,cityWheel));

		countyWheel.addChangingListener(new CountyChangeListener(this,provinceWheel,cityWheel,countyWheel));

		// 选中已保存地址的最后一个匹配项
		int provinceIdx = 0, cityIdx = 0, countyIdx = 0;
		if (province != null) {
			for (int i = 0; i < CityData.provinces.length; i++) {
				if (province.contains(CityData.provinces[i])) {
					provinceIdx = i;
				}
			}
		}
		if (city != null) {
			// Cities are searched only within the chosen province's row, which is row 0 when no
			// province matched.
			for (int i = 0; i < CityData.cities[provinceIdx].length; i++) {
				if (city.contains(CityData.cities[provinceIdx][i])) {
					cityIdx = i;
				}
			}
		}
		if (county != null) {
			for (int i = 0; i < CityData.counties[provinceIdx][cityIdx].length; i++) {
				if (county.contains(CityData.counties[provinceIdx][cityIdx][i])) {
					countyIdx = i;
				}
			}
		}

		// Set from outer to inner, so if a changing listener reloads the next wheel and resets it
		// to its first item, the later call still moves it to the matched index.
		provinceWheel.setCurrentItem(provinceIdx);
		cityWheel.setCurrentItem(cityIdx);
		countyWheel.setCurrentItem(countyIdx);
		return pickerView;
	}

	/** 供地址滚轮监听器调用 */
	static void updateCities(UserInfoActivity activity, WheelAddressView cityWheel,
			String cities[][], int provinceIndex) {
		// Static entry point that lets the wheel listeners reach the private loadCities.
		activity.loadCities(cityWheel, cities, provinceIndex);
	}

	/**
	 * Replaces the wheel items with cities[provinceIndex] and returns to the first item.
	 * provinceIndex must be a valid province index.
	 */
	private void loadCities(WheelAddressView cityWheel, String cities[][],
			int provinceIndex) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, cities[provinceIndex]);
		// Same size and dark gray colour as the county wheel.
		adapter.setTextSize(textSize);
		adapter.setTextColor(Color.rgb(51, 51, 51));
		cityWheel.setViewAdapter(adapter);
		cityWheel.setCurrentItem(0);
	}

	/** 供地址滚轮监听器调用 */
	static void updateCounties(UserInfoActivity activity, WheelAddressView countyWheel,
			String counties[][][], int provinceIndex, int cityIndex) {
		// Static entry point that lets the wheel listeners reach the private loadCounties.
		activity.loadCounties(countyWheel, counties, provinceIndex, cityIndex);
	}

	/**
	 * Shows counties[provinceIndex][cityIndex], i.e. the counties of one city in one province,
	 * starting at the first item.
	 */
	private void loadCounties(WheelAddressView countyWheel, String counties[][][],
			int provinceIndex, int cityIndex) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				this, counties[provinceIndex][cityIndex]);
		adapter.setTextSize(textSize);
		adapter.setTextColor(Color.rgb(51, 51, 51));
		countyWheel.setViewAdapter(adapter);
		countyWheel.setCurrentItem(0);
	}

	/**
	 * Wheel adapter for the province wheel: item text comes from CityData.provinces through the
	 * wheelcity_country_name text view, and the item count is that array's length.
	 */
	private class ProvinceAdapter extends BaseWheelAdapter {
		private String[] provinces = CityData.provinces;

		protected ProvinceAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return provinces.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return provinces[index];
		}

	}
}
