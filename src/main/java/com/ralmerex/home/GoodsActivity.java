/*
 * Shows a paged, pull-to-refresh list of products for a category or a search keyword, with popups
 * to pick a sub-category, a sort order and attribute, price and length filters, plus a chooser
 * that opens a customer-service chat. The first page comes from getLoadPageState, which calls
 * requestGoodsList through getSync and then maps loadState to a load-page state. Later pages and
 * refreshes go through loadGoods with a mode value passed to GoodsPageCallback. The filter fields
 * are shared by the popups and both request builders, which build the same query. A parentCateId
 * equal to invalidId selects the navigation endpoint, hides the filter and uses a shorter sort
 * list.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.xiaoneng.uiapi.Ntalker;

import com.ralmerex.adapter.AttrFilterAdapter;
import com.ralmerex.adapter.ProductListAdapter;
import com.ralmerex.adapter.SingleChoiceAdapter;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.ScreenUtils;
import com.ralmerex.model.Attr;
import com.ralmerex.model.AttrValue;
import com.ralmerex.model.Category;
import com.ralmerex.model.Product;
import com.ralmerex.model.Starlev;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.ralmerex.set.CartActivity;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：	商品列表页面
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {

	// 数据相关
	List<Product> products;
	/**
	 * One-based page to request next; onRefresh resets it to 1 and onLoadMore adds 1.
	 */
	int pageIndex = 1;
	int pageSize = 15;
	/**
	 * The two mode values stored in loadMode and handed to GoodsPageCallback: -1 for a refresh, -2
	 * for loading more.
	 */
	final int refreshMode = -1;
	private final int loadMoreMode = -2;
	/**
	 * Page index from before the latest refresh or load-more changed pageIndex.
	 */
	int previousPage;
	int loadMode;
	/**
	 * Sent as cate_id in category mode and as cate otherwise; also part of the preference keys for
	 * the cached attributes.
	 */
	int cateId;
	/**
	 * Position in cateList shown as selected in the category popup; shifted by one when an "all
	 * categories" entry is prepended.
	 */
	int cateIndex;
	/**
	 * invalidId (-1) here selects navigation mode: no filter popup, no user_id or attrs
	 * parameters, and the GetNavigateList endpoint.
	 */
	int parentCateId;
	String orderBy;
	String searchKeyword;
	/**
	 * sortField is sent only when parentCateId is invalidId, and ctimeOrderBy only when it is not.
	 */
	String sortField;
	String ctimeOrderBy;
	String starlevOrderBy;
	String lfPriceOrderBy;
	List<Category> cateList;
	private List<Starlev> starlevs;
	/**
	 * Filterable attributes for the current category, appended from the preference cache or from
	 * the attribute request; filterAttrs gets a deep copy each time the filter popup opens.
	 */
	List<Attr> attrs = new ArrayList<Attr>();
	List<Attr> filterAttrs = new ArrayList<Attr>();
	/**
	 * Applied attribute value ids, joined with commas into attrsParam; tempSelectedValues receives
	 * a copy when the filter popup opens.
	 */
	List<String> selectedAttrValues = new ArrayList<String>();
	String attrsParam = "";
	List<String> tempSelectedValues = new ArrayList<String>();
	/**
	 * A value of 1 adds only_notreserved or only_pltself to the query; the temp fields take a copy
	 * when the filter popup opens.
	 */
	int onlyNotReserved;
	int onlyOwnShop;
	int tempOnlyNotReserved;
	int tempOnlyOwnShop;
	/**
	 * Bounds kept as strings; an empty or null value leaves the matching parameter out.
	 */
	String minPrice;
	String maxPrice;
	String maxLength;
	String minLength;
	/**
	 * Id of the first attribute whose name contains "长", found when the filter popup opens and
	 * clayer is "1"; used as the prefix of the length range in attrsParam.
	 */
	int lengthAttrId;
	int reserved;
	/**
	 * Setting ids passed to Ntalker.startChat by the three buttons in the service popup.
	 */
	private final String sqServiceId = "YOUR_NTALKER_SETTING_ID_1";
	private final String shServiceId = "YOUR_NTALKER_SETTING_ID_2";
	private final String tsServiceId = "YOUR_NTALKER_SETTING_ID_3";
	/**
	 * When true, loadCateAttrs reloads goods after taking attributes from the cache; loadGoods
	 * clears it before sending its request.
	 */
	boolean pendingReload = false;
	/**
	 * Makes initViewsFrom load category attributes only the first time, unless pendingReload asks
	 * for another pass.
	 */
	private boolean initialLoad = true;

	// 常量
	private final int invalidId = -1;
	/**
	 * A parent category of 10 gets the longest sort list, which has two entries the normal list
	 * lacks.
	 */
	private final int specialCateId = 10;

	// 控件
	EditText minLengthEdit;
	EditText maxLengthEdit;
	TextView filterText;
	TextView orderbyText;
	TextView cateText;
	TextView onlyNotReservedButton;
	TextView onlyOwnShopButton;
	EditText minPriceEdit;
	EditText maxPriceEdit;

	// popupwindow
	PopupWindow orderPopup;
	PopupWindow filterPopup;
	PopupWindow catePopup;
	private PopupWindow servicePopup;

	// 适配器 & listener
	ProductListAdapter productAdapter;
	AttrFilterAdapter filterAdapter;
	SingleChoiceAdapter orderAdapter;
	SingleChoiceAdapter cateAdapter;
	/**
	 * Listener objects created once with a reference to this activity and reused by every popup
	 * build.
	 */
	private AdapterView.OnItemClickListener productItemListener = new ProductItemClickListener(this);
	private AdapterView.OnItemClickListener orderItemListener = new OrderItemClickListener(this);
	private AdapterView.OnItemClickListener simpleOrderItemListener = new SimpleOrderItemClickListener(this);
	private AdapterView.OnItemClickListener cateItemListener = new CateItemClickListener(this);

	// 控件
	PullToRefreshLayout refreshLayout;
	PullableListView contentListView;
	private ImageView topButton;
	private ImageView shopCartIcon;
	private ImageView serviceIcon;
	private LinearLayout orderbyLayout;
	private LinearLayout filterLayout;
	private LinearLayout cateLayout;
	LinearLayout lengthLayout;
	private LinearLayout topLayout;
	private View contentView;
	private ImageLoader imageLoader;
	private int servicePopupHeight;

	/**
	 * Reads the keyword and category from the intent and sets up the title bar. With a keyword,
	 * the sort and filter bar is hidden and the keyword is shown in the search box. Otherwise the
	 * child categories arrive as "children", and when pCateId is given an "all categories" entry
	 * carrying the parent id is put at index 0. cateIndex then moves with it: position -1 becomes
	 * 0 and position 2 becomes 3. cateIndex must end up a valid index into cateList, because its
	 * name is read right away.
	 */
	@Override
	protected void initTitleBar() {
		searchKeyword = getIntent().getStringExtra("strSearch");
		cateId = getIntent().getIntExtra("cate_id", 0);
		searchButton.setVisibility(View.GONE);
		searchEdit.setVisibility(View.VISIBLE);
		// The search box is not focusable, so a tap goes to SearchClickListener instead of opening
		// the keyboard.
		searchEdit.setFocusable(false);
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		shopButton.setVisibility(View.VISIBLE);

		searchEdit.setOnClickListener(new SearchClickListener(this));
		orderbyLayout = (LinearLayout) findViewById(R.id.llOrderby);
		orderbyText = (TextView) findViewById(R.id.tvOrderby);
		filterLayout = (LinearLayout) findViewById(R.id.llShuaixuan);
		filterText = (TextView) findViewById(R.id.tvShuaixuan);
		cateLayout = (LinearLayout) findViewById(R.id.llCate);
		cateText = (TextView) findViewById(R.id.tvCate);
		topLayout = (LinearLayout) findViewById(R.id.llTop);
		topLayout.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new TopBarClickListener(this));
		shopButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(searchKeyword)) {
			topLayout.setVisibility(View.GONE);
			searchEdit.setText(searchKeyword);

		} else {
			orderbyLayout.setOnClickListener(this);
			filterLayout.setOnClickListener(this);
			cateLayout.setOnClickListener(this);
			// The filter entry is hidden whenever no parent category is given, because the filter
			// is built only in category mode.
			cateIndex = getIntent().getIntExtra("position", -1);
			cateList = (List<Category>) getIntent().getSerializableExtra("children");
			parentCateId = getIntent().getIntExtra("pCateId", invalidId);
			AppUtils.log("pCateId>>>" + parentCateId);
			if (parentCateId == invalidId) {
				filterLayout.setVisibility(View.GONE);
			}
			if (cateList == null) {
				cateList = new ArrayList<Category>();
			}
			if (parentCateId != invalidId) {
				Category cate = new Category();
				cate.setCate_id(parentCateId);
				cate.setCate_name("全部分类");
				cateList.add(0, cate);
				if (cateIndex == invalidId) {
					cateIndex = 0;
				} else {
					cateIndex++;
				}
			}
			cateText.setText(cateList.get(cateIndex).getCate_name());
		}
	}

	/**
	 * Inflates the goods layout and wires its views before handing it to the base activity.
	 */
	@Override
	public View createContentView() {
		contentView = AppUtils.inflate(context, R.layout.aty_goods);
		initViewsFrom(contentView);
		return contentView;
	}

	/**
	 * Binds the pull-to-refresh layout, list, adapter and floating icons. It also builds the
	 * popups and starts the attribute load when there is no search keyword.
	 */
	@Override
	protected void initViewsFrom(View contentView) {
		topButton = (ImageView) contentView.findViewById(R.id.ivTop);
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		contentListView = (PullableListView) contentView.findViewById(R.id.content_view);
		contentListView.setOnLoadListener(this);
		// Load-more is offered only when the current data holds at least one full page. For
		// example, 15 products with pageSize 15 gives true and 14 gives false.
		if (products != null && products.size() >= pageSize) {
			contentListView.setHasMoreData(true);
		} else {
			contentListView.setHasMoreData(false);
		}
		shopCartIcon = (ImageView) contentView.findViewById(R.id.ivShopCart);
		serviceIcon = (ImageView) contentView.findViewById(R.id.ivService);

		// The service icon stays visible only when the stored clayer preference is exactly "1".
		String clayer = PrefUtils.getString("clayer");
		if (!"1".equals(clayer)) {
			serviceIcon.setVisibility(View.GONE);
		}
		imageLoader = new ImageLoader();
		productAdapter = new ProductListAdapter(this, imageLoader);
		productAdapter.setData(products);
		contentListView.setAdapter(productAdapter);
		contentListView.setOnItemClickListener(productItemListener);

		// 监听器
		bindClickListeners();

		if (TextUtils.isEmpty(searchKeyword)) {
			initPopups();
			// Attributes are loaded only in category mode, either on the first call or when a
			// reload is pending, and initialLoad is then cleared.
			if ((pendingReload || initialLoad) && parentCateId != invalidId) {
				loadCateAttrs();
				initialLoad = false;
			}
		}
	}

	/**
	 * Fills attrs for cateId from a per-day preference cache, or requests them from the server
	 * when the cache is empty or stale. It does nothing but show the load page until the base load
	 * state is 5.
	 */
	final void loadCateAttrs() {
		// Until loadState is 5, which getLoadPageState maps to SUCCESS, the load page is shown
		// instead of reading attributes.
		if (loadState != 5) {
			loadPage.show();
		} else {
			// The JSON is stored under "cateId_<id>" and the day of month it was saved under
			// "cateId_<id>_time".
			String attrs = PrefUtils.getString("cateId_" + cateId);
			if (TextUtils.isEmpty(attrs)) {
				requestSearchAttrs(cateId);
			} else {
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int cacheDay = PrefUtils.getInt("cateId_" + cateId + "_time", 0);

				// Only the day of month is compared. A cache saved on the 14th is requested again
				// on the 15th, and reused on any later day whose number is also 14.
				if (cacheDay != day) {
					requestSearchAttrs(cateId);
				} else {
					List<Attr> cacheAttrs = JsonUtils.parseAttrs(PrefUtils.getString("cateId_"+ cateId));
					if (cacheAttrs != null && cacheAttrs.size() > 0) {
						// Cached attributes are appended to attrs without clearing it first.
						this.attrs.addAll(cacheAttrs);
					}
					// filterAdapter exists whenever filterPopup does, because createFilterPopup
					// creates both together.
					if (filterPopup != null) {
						filterAdapter.setData(this.attrs);
					} else {
						createFilterPopup();
					}
					if (pendingReload) {
						loadGoods(loadMode);
					}
				}
			}
		}
	}

	/**
	 * Returns ERROR with a toast when offline. Otherwise it runs the first-page request and then
	 * maps loadState: 5 gives SUCCESS, 4 gives EMPTY, and any other value gives ERROR.
	 */
	@Override
	public LoadPageHelper.LoadState getLoadPageState() {
		AppUtils.log("LoadResult>>>>load");
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;
		} else {
			requestGoodsList();
			return (loadState == 5) ? 
					LoadPageHelper.LoadState.SUCCESS : (loadState == 4) ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
		}
	}

	/**
	 * Builds the query for the current page from every sort and filter field and sends it with
	 * getSync to GoodsListCallback. The endpoint is GetNavigateList when parentCateId is
	 * invalidId, otherwise GetList.
	 */
	private void requestGoodsList() {
		AjaxParams params = new AjaxParams();
		if (parentCateId != invalidId) {
			params.put("user_id", "" + PrefUtils.getUserId());
		}
		params.put("page_index", "" + pageIndex);
		params.put("page_size", "" + pageSize);
		if (parentCateId != invalidId) {
			params.put("cate_id", "" + cateId);
		} else {
			params.put("cate", "" + cateId);
		}
		if (!TextUtils.isEmpty(searchKeyword)) {
			params.put("goods_name", searchKeyword);
		}
		if (!TextUtils.isEmpty(orderBy)) {
			params.put("orderby", orderBy);
		}
		if (!TextUtils.isEmpty(sortField) && parentCateId == invalidId) {
			params.put("sortfield", sortField);
		}
		if (!TextUtils.isEmpty(ctimeOrderBy) && parentCateId != invalidId) {
			params.put("ctime_orderby", ctimeOrderBy);
		}
		if (!TextUtils.isEmpty(starlevOrderBy)) {
			params.put("starlev_orderby", "" + starlevOrderBy);
		}
		if (!TextUtils.isEmpty(lfPriceOrderBy)) {
			params.put("lfprice_orderby", "" + lfPriceOrderBy);
		}
		// The selected value ids are joined and a length range "<lengthAttrId>-0-<min>-<max>" is
		// appended, with a missing bound written as 0. For example, values 12 and 15, lengthAttrId
		// 7, min 100 and no max give "12,15,7-0-100-0".
		attrsParam = TextUtils.join(",", selectedAttrValues);
		if (!TextUtils.isEmpty(attrsParam) && parentCateId != invalidId) {
			if (!TextUtils.isEmpty(minLength) && !TextUtils.isEmpty(maxLength)) {
				attrsParam += "," + lengthAttrId + "-0-" + minLength + "-" + maxLength;
			} else if (!TextUtils.isEmpty(minLength)) {
				attrsParam += "," + lengthAttrId + "-0-" + minLength + "-0";
			} else if (!TextUtils.isEmpty(maxLength)) {
				attrsParam += "," + lengthAttrId + "-0-" + "0-" + maxLength;
			}
			params.put("attrs", "" + attrsParam);
		} else {
			if (!TextUtils.isEmpty(minLength) && !TextUtils.isEmpty(maxLength)) {
				attrsParam = lengthAttrId + "-0-" + minLength + "-" + maxLength;
			} else if (!TextUtils.isEmpty(minLength)) {
				attrsParam = lengthAttrId + "-0-" + minLength + "-0";
			} else if (!TextUtils.isEmpty(maxLength)) {
				attrsParam = lengthAttrId + "-0-" + "0-" + maxLength;
			} else {
				attrsParam = "";
			}
			if (!TextUtils.isEmpty(attrsParam) && parentCateId != invalidId) {
				params.put("attrs", "" + attrsParam);
			}
		}
		if (onlyOwnShop == 1) {
			params.put("only_pltself", "" + onlyOwnShop);
		}
		if (onlyNotReserved == 1) {
			params.put("only_notreserved", "" + onlyNotReserved);
		}
		if (!TextUtils.isEmpty(minPrice)) {
			params.put("PriceMin", minPrice);
		}
		if (!TextUtils.isEmpty(maxPrice)) {
			params.put("PriceMax", maxPrice);
		}
		AppUtils.log(">>>" + params.toString());
		new FinalHttp().getSync((parentCateId == invalidId) ? "https://api.shop.example/api/Goods/GetNavigateList"
                : "https://api.shop.example/api/Goods/GetList", PrefUtils.getToken(), params, 
                new GoodsListCallback(this));
	}
	
	/**
	 * Builds the same query as requestGoodsList and sends it asynchronously, passing mode to
	 * GoodsPageCallback. Offline it only shows a toast, and before the base load state reaches 5
	 * it shows the load page instead of requesting.
	 */
	private void loadGoods(int mode) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else if (this.loadState != 5) {
			loadPage.show();
		} else {
			// Cleared before the request, so a loadCateAttrs call while this request is in flight
			// does not send another one.
			pendingReload = false;
			AjaxParams params = new AjaxParams();
			if (parentCateId != invalidId) {
				params.put("user_id", "" + PrefUtils.getUserId());
			}
			params.put("page_index", "" + pageIndex);
			params.put("page_size", "" + pageSize);
			if (parentCateId != invalidId) {
				params.put("cate_id", "" + cateId);
			} else {
				params.put("cate", "" + cateId);
			}
			if (!TextUtils.isEmpty(orderBy)) {
				params.put("orderby", orderBy);
			}
			if (!TextUtils.isEmpty(sortField) && parentCateId == invalidId) {
				params.put("sortfield", sortField);
			}
			if (!TextUtils.isEmpty(ctimeOrderBy) && parentCateId != invalidId) {
				params.put("ctime_orderby", ctimeOrderBy);
			}
			if (!TextUtils.isEmpty(searchKeyword)) {
				params.put("goods_name", searchKeyword);
			}
			if (!TextUtils.isEmpty(starlevOrderBy)) {
				params.put("starlev_orderby", "" + starlevOrderBy);
			}
			if (!TextUtils.isEmpty(lfPriceOrderBy)) {
				params.put("lfprice_orderby", "" + lfPriceOrderBy);
			}
			// Same attrs encoding as in requestGoodsList. For example, no values selected,
			// lengthAttrId 7 and only max 300 give "7-0-0-300".
			attrsParam = TextUtils.join(",", selectedAttrValues);
			if (!TextUtils.isEmpty(attrsParam) && parentCateId != invalidId) {
				if (!TextUtils.isEmpty(minLength) && !TextUtils.isEmpty(maxLength)) {
					attrsParam += "," + lengthAttrId + "-0-" + minLength + "-" + maxLength;
				} else if (!TextUtils.isEmpty(minLength)) {
					attrsParam += "," + lengthAttrId + "-0-" + minLength + "-0";
				} else if (!TextUtils.isEmpty(maxLength)) {
					attrsParam += "," + lengthAttrId + "-0-" + "0-" + maxLength;
				}
				params.put("attrs", "" + attrsParam);
			} else {
				if (!TextUtils.isEmpty(minLength) && !TextUtils.isEmpty(maxLength)) {
					attrsParam = lengthAttrId + "-0-" + minLength + "-" + maxLength;
				} else if (!TextUtils.isEmpty(minLength)) {
					attrsParam = lengthAttrId + "-0-" + minLength + "-0";
				} else if (!TextUtils.isEmpty(maxLength)) {
					attrsParam = lengthAttrId + "-0-" + "0-" + maxLength;
				} else {
					attrsParam = "";
				}
				if (!TextUtils.isEmpty(attrsParam) && parentCateId != invalidId) {
					params.put("attrs", "" + attrsParam);
				}
			}
			if (onlyOwnShop == 1) {
				params.put("only_pltself", "" + onlyOwnShop);
			}
			if (onlyNotReserved == 1) {
				params.put("only_notreserved", "" + onlyNotReserved);
			}
			if (!TextUtils.isEmpty(minPrice)) {
				params.put("PriceMin", minPrice);
			}
			if (!TextUtils.isEmpty(maxPrice)) {
				params.put("PriceMax", maxPrice);
			}
			AppUtils.log(">>>" + params.getParamString());
			new FinalHttp().get((parentCateId == invalidId) ? "https://api.shop.example/api/Goods/GetNavigateList"
                    : "https://api.shop.example/api/Goods/GetList", PrefUtils.getToken(),
                    params, new GoodsPageCallback(this, mode));
		}
	}

	/**
	 * Requests the filter attributes for one category and passes the answer to
	 * SearchAttrsCallback; offline it does nothing and shows no message.
	 */
	private void requestSearchAttrs(int cateId) {
		if (AppUtils.isNetworkAvailable()) {
			AjaxParams params = new AjaxParams();
			params.put("cate_id", "" + cateId);
			new FinalHttp().get("https://api.shop.example/api/Goods/GetSearchAttrs", PrefUtils.getToken(),
                    params, new SearchAttrsCallback(this));
		}
	}

	// 初始化PopupWindow
	private void createCatePopup() {
		// Built only once. The items are the cateList names with cateIndex preselected, and item
		// clicks go to cateItemListener.
		if (catePopup == null) {
			View cateView = AppUtils.inflate(context, R.layout.pop_price);
			ScreenUtils screen = new ScreenUtils(this);
			if (catePopup == null) {
				catePopup = new PopupWindow(cateView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			catePopup.setAnimationStyle(R.style.menuAnimBottom);
			ListView cateListView = (ListView) cateView.findViewById(R.id.listView);
			cateAdapter = new SingleChoiceAdapter(this);
			String[] cates = new String[cateList.size()];
			for (int i = 0; i < cates.length; i++) {
				cates[i] = cateList.get(i).getCate_name();
				AppUtils.log(">>>" + cateList.get(i).getCate_name());
			}
			cateAdapter.setItems(cates);
			cateAdapter.setSelectedPosition(cateIndex);
			cateListView.setAdapter(cateAdapter);
			// Caps the popup at half the screen when the summed item heights exceed it. For
			// example, a screen of 1920 and items totalling 1200 give a height of 960.
			if (screen.getScreenHeight() / 2 < measureListHeight(cateListView)) {
				catePopup.setHeight(screen.getScreenHeight() / 2);
			}
			cateListView.setOnItemClickListener(cateItemListener);
			catePopup.setFocusable(true);
			catePopup.setOutsideTouchable(true);
			// A transparent background, which PopupWindow needs for outside touches to dismiss it
			// on older Android versions.
			ColorDrawable cd = new ColorDrawable(0x0000);
			catePopup.setBackgroundDrawable(cd);
			catePopup.setOnDismissListener(new CatePopupDismissListener(this));
		}
	}

	/**
	 * Builds the sort popup once, with position 0 preselected. Navigation mode gets the five-item
	 * list with simpleOrderItemListener. Parent category 10 gets the eight-item list and every
	 * other category the six-item list, both with orderItemListener, so each listener reads
	 * positions against its own list.
	 */
	private void createOrderPopup() {
		if (orderPopup == null) {
			View orderView = AppUtils.inflate(context, R.layout.pop_price);
			if (orderPopup == null) {
				orderPopup = new PopupWindow(orderView, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			orderPopup.setAnimationStyle(R.style.menuAnimBottom);
			ListView orderListView = (ListView) orderView.findViewById(R.id.listView);
			orderAdapter = new SingleChoiceAdapter(this);
			String[] orders;
			String[] normal = new String[] { "综合排序", "星级排序", "价格从高到低", "价格从低到高", "上架时间 ↓",
					"上架时间 ↑" };
			String[] full = new String[] { "综合排序", "星级排序", "价格从高到低", "价格从低到高", "上架时间 ↓",
					"上架时间 ↑", "立方价↓", "立方价↑" };
			String[] simple = new String[] { "综合排序", "价格从高到低", "价格从低到高", "上架时间 ↓",
					"上架时间 ↑" };
			orderAdapter.setSelectedPosition(0);
			if (parentCateId == invalidId) {
				orders = simple;
				orderAdapter.setItems(orders);
			} else if (parentCateId == specialCateId) {
				orders = full;
				orderAdapter.setItems(orders);
			} else {
				orders = normal;
				orderAdapter.setItems(orders);
			}
			orderListView.setAdapter(orderAdapter);
			if (parentCateId == invalidId) {
				orderListView.setOnItemClickListener(simpleOrderItemListener);
			} else {
				orderListView.setOnItemClickListener(orderItemListener);
			}
			orderPopup.setFocusable(true);
			orderPopup.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0x0000);
			orderPopup.setBackgroundDrawable(cd);
			orderPopup.setOnDismissListener(new OrderPopupDismissListener(this));
		}
	}

	/**
	 * Builds the full-screen filter popup once. Its list header holds the toggle buttons, the
	 * price row, shown only when clayer is "1", and the length row, which stays hidden until
	 * onClick finds a length attribute. Reset, confirm, the toggles and attribute picks are
	 * handled by listener objects that keep a reference to this activity.
	 */
	final void createFilterPopup() {
		if (filterPopup == null) {
			View view = AppUtils.inflate(context, R.layout.popwin_home);
			View headView = AppUtils.inflate(context, R.layout.shaixuan_head);
			if (filterPopup == null) {
				filterPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			// Resizes the popup when the keyboard opens, so the price and length inputs stay
			// reachable.
			filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			onlyNotReservedButton = (TextView) headView.findViewById(R.id.tvDetermined);
			onlyOwnShopButton = (TextView) headView.findViewById(R.id.tvPark);
			LinearLayout priceLayout = (LinearLayout) headView.findViewById(R.id.llPrice);
			String clayer = PrefUtils.getString("clayer");
			if (!clayer.equals("1")) {
				priceLayout.setVisibility(View.GONE);
			}
			minPriceEdit = (EditText) headView.findViewById(R.id.etMinPrice);
			maxPriceEdit = (EditText) headView.findViewById(R.id.etMaxPrice);
			onlyNotReservedButton.setOnClickListener(new OnlyNotReservedClickListener(this));
			onlyOwnShopButton.setOnClickListener(new OnlyOwnShopClickListener(this));

			lengthLayout = (LinearLayout) headView.findViewById(R.id.llLength);
			minLengthEdit = (EditText) headView.findViewById(R.id.etMinLength);
			maxLengthEdit = (EditText) headView.findViewById(R.id.etMaxLength);
			View resetButton = view.findViewById(R.id.btnReset);
			resetButton.setOnClickListener(new ResetClickListener(this));
			View confirmButton = view.findViewById(R.id.btnOk);
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
			ListView filterListView = (ListView) view.findViewById(R.id.listView);
			filterListView.addHeaderView(headView);
			filterAdapter = new AttrFilterAdapter(this, new FilterAttrCallback(this));
			filterListView.setAdapter(filterAdapter);
			filterPopup.setFocusable(true);
			filterPopup.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0x0000);
			filterPopup.setBackgroundDrawable(cd);
			filterPopup.setOnDismissListener(new FilterPopupDismissListener(this));
		}
	}
	
	/**
	 * Builds the service chooser once. Its three buttons route to onClick, and its content is
	 * measured at creation so onClick can place it above the icon.
	 */
	private void createServicePopup() {
		if (servicePopup == null) {
			View serviceView = AppUtils.inflate(context, R.layout.pop_service);
			TextView sqButton = (TextView) serviceView.findViewById(R.id.tvSq);
			TextView shButton = (TextView) serviceView.findViewById(R.id.tvSh);
			TextView tsButton = (TextView) serviceView.findViewById(R.id.tvTs);
			sqButton.setOnClickListener(this);
			shButton.setOnClickListener(this);
			tsButton.setOnClickListener(this);
			if (servicePopup == null) {
				servicePopup = new PopupWindow(serviceView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
			}
			servicePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			servicePopup.setFocusable(true);
			servicePopup.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0x0000);
			// Measuring with two zero specs is the same as UNSPECIFIED, so the height is the
			// content's natural height.
			servicePopup.getContentView().measure(0, 0);
			servicePopupHeight = servicePopup.getContentView().getMeasuredHeight();
			AppUtils.log("height>>>>" + servicePopupHeight);
			servicePopup.setBackgroundDrawable(cd);
		}
	}

	/**
	 * The filter popup is built here only in category mode; onClick builds it on demand otherwise.
	 */
	public void initPopups() {
		createCatePopup();
		createOrderPopup();
		if (parentCateId != invalidId) {
			createFilterPopup();
		}
		createServicePopup();
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		switch (v.getId()) {

		case R.id.llCate:
			cateText.setSelected(true);
			if (catePopup == null) {
				createCatePopup();
			}
			catePopup.showAsDropDown(cateLayout, location[0], 0);
			break;
			
		case R.id.llOrderby:
			orderbyText.setSelected(true);
			if (orderPopup == null) {
				createOrderPopup();
			}
			orderPopup.showAsDropDown(orderbyLayout, location[0], 0);
			break;

		// Before showing the filter, the applied toggles, price and length are copied into the
		// temp fields and the input boxes, and the applied value ids into tempSelectedValues.
		case R.id.llShuaixuan:
			if (attrs != null) {
				filterText.setSelected(true);
				if (filterPopup == null) {
					createFilterPopup();
				}
				tempOnlyOwnShop = onlyOwnShop;
				tempOnlyNotReserved = onlyNotReserved;
				if (tempOnlyNotReserved == 1) {
					onlyNotReservedButton.setSelected(true);
				} else {
					onlyNotReservedButton.setSelected(false);
				}
				if (tempOnlyOwnShop == 1) {
					onlyOwnShopButton.setSelected(true);
				} else {
					onlyOwnShopButton.setSelected(false);
				}
				if (!TextUtils.isEmpty(minPrice)) {
					minPriceEdit.setText(minPrice);
				} else {
					minPriceEdit.setText("");
				}
				if (!TextUtils.isEmpty(maxPrice)) {
					maxPriceEdit.setText(maxPrice);
				} else {
					maxPriceEdit.setText("");
				}
				if (!TextUtils.isEmpty(minLength)) {
					minLengthEdit.setText(minLength);
				} else {
					minLengthEdit.setText("");
				}
				if (!TextUtils.isEmpty(maxLength)) {
					maxLengthEdit.setText(maxLength);
				} else {
					maxLengthEdit.setText("");
				}
				filterAttrs.clear();
				tempSelectedValues.clear();
				for (int i = 0; i < selectedAttrValues.size(); i++) {
					tempSelectedValues.add(selectedAttrValues.get(i));
				}
				// Looks for the first attribute whose name contains "长" and, only when clayer is
				// "1", records its id and shows the length row. The loop stops at the first match
				// and never hides the row again.
				for (int i = 0; i < attrs.size(); i++) {
					if (!TextUtils.isEmpty(attrs.get(i).getAttr_name())
							&& attrs.get(i).getAttr_name().contains("长")) {
						String clayer = PrefUtils.getString("clayer");
						if (clayer.equals("1")) {
							lengthAttrId = attrs.get(i).getAttr_id();
							lengthLayout.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
				// Field-by-field deep copy of attrs, including each value's select flag, into
				// filterAttrs. The adapter itself is given attrs.
				for (int i = 0; i < attrs.size(); i++) {
					Attr attr = new Attr();
					attr.setAlias(attrs.get(i).getAlias());
					attr.setAttr_id(attrs.get(i).getAttr_id());
					attr.setAttr_name(attrs.get(i).getAttr_name());
					attr.setAttr_type(attrs.get(i).getAttr_type());
					attr.setCtype(attrs.get(i).getCtype());
					attr.setInput_type(attrs.get(i).getInput_type());
					attr.setIntro(attrs.get(i).getIntro());
					attr.setIs_delete(attrs.get(i).getIs_delete());
					attr.setLast_modify(attrs.get(i).getLast_modify());
					attr.setSort_order(attrs.get(i).getSort_order());
					if (attrs.get(i).getAttrValues() != null) {
						List<AttrValue> attrValues = new ArrayList<AttrValue>();
						for (int j = 0; j < attrs.get(i).getAttrValues().size(); j++) {
							AttrValue attrValue = new AttrValue();
							attrValue.setAttr_id(attrs.get(i).getAttrValues()
									.get(j).getAttr_id());
							attrValue.setAttr_image(attrs.get(i)
									.getAttrValues().get(j).getAttr_image());
							attrValue.setAttrSortOrder(attrs.get(i)
									.getAttrValues().get(j).getAttrSortOrder());
							attrValue.setAlias(attrs.get(i).getAttrValues()
									.get(j).getAlias());
							attrValue.setAttr_alias(attrs.get(i)
									.getAttrValues().get(j).getAttr_alias());
							attrValue.setAttr_value(attrs.get(i)
									.getAttrValues().get(j).getAttr_value());
							attrValue.setAttrval_id(attrs.get(i)
									.getAttrValues().get(j).getAttrval_id());
							attrValue.setAttr_name(attrs.get(i).getAttrValues()
									.get(j).getAttr_name());
							attrValue.setSort_order(attrs.get(i)
									.getAttrValues().get(j).getSort_order());
							attrValue.setSelect(attrs.get(i).getAttrValues()
									.get(j).isSelect());
							attrValues.add(attrValue);
						}
						attr.setAttrValues(attrValues);
					}
					filterAttrs.add(attr);
				}
				filterAdapter.setData(attrs);
				filterPopup.showAsDropDown(filterLayout, location[0], 0);
			}
			break;
			
		case R.id.ivService:
			if (servicePopup == null) {
				createServicePopup();
			}
			// Places the popup so its bottom edge meets the icon's top. For example, an icon at y
			// 1500 and a popup height of 300 give y 1200.
			servicePopup.showAtLocation(v, Gravity.TOP, location[0], location[1] - servicePopupHeight);
			break;
			
		// Each service button opens a chat with its own setting id and then closes the chooser.
		case R.id.tvSq:
			openServiceChat(sqServiceId);
			servicePopup.dismiss();
			break;
			
		case R.id.tvSh:
			openServiceChat(shServiceId);
			servicePopup.dismiss();
			break;
			
		case R.id.tvTs:
			openServiceChat(tsServiceId);
			servicePopup.dismiss();
			break;
			
		case R.id.ibShop:
			startActivity(new Intent(this, CartActivity.class));
			break;
			
		case R.id.ivShopCart:
			startActivity(new Intent(this, CartActivity.class));
			break;
			
		case R.id.ivTop:
			contentListView.setSelection(0);
			break;
			
		default:
			break;
		}
	}

	private void bindClickListeners() {
		shopCartIcon.setOnClickListener(this);
		serviceIcon.setOnClickListener(this);
		topButton.setOnClickListener(this);
	}
	
	/**
	 * Starts a chat with the given setting id; a return code of 0 is logged as success and any
	 * other code is logged with its value.
	 */
	private void openServiceChat(String serviceId) {
		int code = Ntalker.getInstance().startChat(getApplicationContext(),
				serviceId, "客服", null, null, null, false);
		if (code == 0) {
			AppUtils.log("打开聊窗成功");
		} else {
			AppUtils.log("打开聊窗失败，错误码:" + code);
		}
	}
	
	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}
	
	/**
	 * Empty view with a fixed "no matching goods" message.
	 */
	@Override
	protected View createFooterView() {
		View emptyView = AppUtils.inflate(context, R.layout.loadpage_empty);
		TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
		tvEmpty.setText("暂无相关商品~");
		return emptyView;
	}

	/**
	 * Sums the natural height of every adapter item, measured with UNSPECIFIED specs, and returns
	 * 0 when there is no adapter. Dividers and padding are not added.
	 */
	public int measureListHeight(ListView list) {
		ListAdapter adapter = list.getAdapter();     
        if (adapter == null) {     
            return 0;     
        }     
        int totalHeight = 0;     
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, list);     
            listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));     
            totalHeight += listItem.getMeasuredHeight();
        }     
        return totalHeight;
	}

	/**
	 * Back finishes with the slide-out animation. The method returns false for every key, without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnim();
		}
		return false;
	}

	/**
	 * The exit transition is set right after the finish request, so the slide-out animation plays
	 * for this finish.
	 */
	final void finishWithAnim() {
		AppManager.getInstance().finishActivity(this);
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	/**
	 * Pauses image loading before the superclass pause.
	 */
	@Override
	public void onPause() {
		if (imageLoader != null) {
			imageLoader.pause();
		}
		super.onPause();
	}

	/**
	 * Clears and drops the loader, so a later onPause finds it null and skips it.
	 */
	@Override
	public void onDestroy() {
		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}
		super.onDestroy();
	}

	/**
	 * Offline, it stops the load-more indicator at once and leaves the page unchanged. Otherwise
	 * it records the old page and requests the next one; from page 2, previousPage becomes 2 and
	 * pageIndex 3.
	 */
	@Override
	public void onLoadMore(PullableListView pullableListView) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			contentListView.finishLoadMore();
			return;
		}
		previousPage = pageIndex;
		pageIndex += 1;
		loadMode = loadMoreMode;
		loadGoods(loadMode);
	}

	/**
	 * Offline, it ends the refresh with result 1. Otherwise it records the old page and requests
	 * page 1 in refresh mode.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			pullToRefreshLayout.refreshFinish(1);
			return;
		}
		previousPage = pageIndex;
		pageIndex = 1;
		loadMode = refreshMode;
		loadGoods(loadMode);
	}
}
