/*
 * Shows a paged, pull-to-refresh list of warehouse products that can be filtered by category and
 * by a searched name, and lets each row be edited, deleted or have its state changed. The first
 * screen comes from getLoadPageState, which loads categories and page 1 synchronously and reports
 * a load state. Later reloads and appends go through onRefresh and onLoadMore into loadStores.
 * pageIndex, lastPageIndex, cate_id and goods_name are shared by every request, so each failure
 * path puts pageIndex back from lastPageIndex. The category popup, a new search intent and the
 * edit broadcast all end in onRefresh.
 */
package com.ralmerex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ralmerex.adapter.CategoryChildAdapter;
import com.ralmerex.adapter.CategoryParentAdapter;
import com.ralmerex.home.adapter.ProductAdapter;
import com.ralmerex.model.Category;
import com.ralmerex.model.Product;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoodsStoreActivity extends BaseActivity implements View.OnClickListener,
		ProductAdapter.ProductActionListener, PullToRefreshLayout.OnRefreshListener,
		PullableListView.OnLoadListener {

	/**
	 * pageIndex is the 1-based page asked for next. lastPageIndex keeps its value from before the
	 * last change so a failed request can roll back. loadMode records the mode of the latest
	 * request. pageSize is both the request size and the threshold for whether more data may
	 * exist.
	 */
	int pageIndex = 1, pageSize = 15, lastPageIndex, loadMode;
	/**
	 * Both are compile-time constants, which is what lets them serve as case labels in the
	 * switches inside loadStores.
	 */
	private final int refreshCode = -1, loadMoreCode = -2;

	PullToRefreshLayout refreshLayout;
	PullableListView contentList;

	private LinearLayout searchLayout, cateLayout;
	TextView cateText;
	private Button goodsSearchButton, extraButton;

	ProductAdapter productAdapter;
	List<Product> products;

	private ImageLoader imageLoader;

	PopupWindow categoryPopup;

	private ListView parentList;
	ListView childrenList;

	CategoryParentAdapter parentAdapter;
	CategoryChildAdapter childAdapter;

	/**
	 * Stays 0 (the int default) until a category is picked, and is sent as cate_id on every
	 * product request.
	 */
	int cate_id;
	/**
	 * Position of the parent category last clicked in the popup; -1 means none yet, so the first
	 * click on any parent row is always handled.
	 */
	int selectedIndex = -1;
	/**
	 * Set only in onNewIntent; while null or empty the goods_name parameter is left out of both
	 * product requests.
	 */
	private String goods_name;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
		// Registered here and unregistered in onDestroy. editReceiver is a field initializer, so
		// it already exists even though it is declared further down the class.
		registerEditReceiver();
		PrefUtils.putInt("goods_admin_type", -2);
	}

	@Override
	protected void initViewsFrom(View rootView) {
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		contentList = (PullableListView) rootView.findViewById(R.id.content_view);
		contentList.setOnLoadListener(this);
		// products may still be null here; a full page (15 or more rows) turns load-more on,
		// anything less turns it off.
		if (products != null && products.size() >= pageSize) {
			contentList.setHasMoreData(true);
		} else {
			contentList.setHasMoreData(false);
		}
		imageLoader = new ImageLoader();
		productAdapter = new ProductAdapter(this);
		contentList.setAdapter(productAdapter);
		productAdapter.setProducts(products);
		contentList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Starts empty and is replaced only by a non-empty list from loadCategories; onClick refuses
	 * to open the popup while it is empty.
	 */
	List<Category> categories = new ArrayList<Category>();
	private OnItemClickListener parentClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicking the parent that is already selected does nothing, so its child list is not
			// rebuilt.
			if (position == selectedIndex)
				return;
			selectedIndex = position;
			// The parent position is stored as the child list's tag so childClickListener can tell
			// which parent an entry named 全部 belongs to.
			childrenList.setTag(position);
			final Category category = (Category) parent.getItemAtPosition(position);
			if (category.getChildren() != null) {
				childAdapter.setData(category.getChildren(), 0); // 更新子分类列表
			}
			parentAdapter.setData(categories, category.getCate_id()); // 更新父分类列表
		}
	};

	private OnItemClickListener childClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismissing first runs the dismiss listener, which clears the selected look of
			// cateText.
			categoryPopup.dismiss();
			Category category = (Category) parent.getItemAtPosition(position);
			// The child entry named 全部 stands for its whole parent, so the parent's id and name
			// are used; any other child uses its own. Example: choosing 全部 while the tag is 2 sets
			// cate_id to parentAdapter.getItem(2).getCate_id().
			if ("全部".equals(category.getCate_name())) {
				int parentPostion = (Integer) parent.getTag();
				cate_id = parentAdapter.getItem(parentPostion).getCate_id();
				cateText.setText(parentAdapter.getItem(parentPostion).getCate_name());
			} else {
				cate_id = category.getCate_id();
				cateText.setText(category.getCate_name());
			}
			// startRefresh shows the pull indicator, then onRefresh reloads from page 1 with the
			// new cate_id.
			refreshLayout.startRefresh();
			onRefresh(refreshLayout);
		}
	};

	/**
	 * Called from onClick only while categoryPopup is null, so the popup, its two adapters and
	 * listeners are built once and reused on later opens.
	 */
	private void showCategoryPopup() {
		View rootView = AppUtils.inflate(R.layout.double_list);
		categoryPopup = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		categoryPopup.setAnimationStyle(R.style.menuAnimBottom);

		parentList = (ListView) rootView.findViewById(R.id.parentList);
		childrenList = (ListView) rootView.findViewById(R.id.childrenList);
		parentAdapter = new CategoryParentAdapter(this);
		parentAdapter.setData(categories, 0);
		parentList.setAdapter(parentAdapter);

		parentList.setOnItemClickListener(parentClickListener);

		childAdapter = new CategoryChildAdapter(this);
		childrenList.setOnItemClickListener(childClickListener);
		childrenList.setAdapter(childAdapter);

		categoryPopup.setFocusable(true);
		// PopupWindow only dismisses on outside touches when a background drawable is set, which
		// is why a fully transparent ColorDrawable is installed below.
		categoryPopup.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0x0000000);
		categoryPopup.setBackgroundDrawable(dw);
		categoryPopup.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				cateText.setSelected(false);
			}
		});
	}

	/**
	 * The loadMode parameter shadows the field and decides how the reply is merged: refresh
	 * replaces the list with page 1, load-more appends page pageIndex after the rows already
	 * shown. The caller must already have saved lastPageIndex and moved pageIndex.
	 */
	private void loadStores(final int loadMode) {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId());
		params.put("page_index", pageIndex + "");
		params.put("page_size", pageSize + "");
		params.put("cate_id", cate_id + "");

		if (!TextUtils.isEmpty(goods_name))
			params.put("goods_name", goods_name);

		new FinalHttp().get("https://api.shop-backend.example/api/Goods/GetStores", PrefUtils.getToken(), params,
				new StringCallBackWithLoading() {

			@Override
			public void onSuccess(String data) {
				AppUtils.log(">>>" + data);
				try {
					JSONObject json = new JSONObject(data);

					int code = json.optInt(API_Key.CODE);
					// Any code other than OK is handled like a parse error: pageIndex rolls back
					// and the active indicator is finished.
					if (code != GlobalVars.ResultCode.OK) {
						throw new ResponseException();
					}
					JSONArray jsonProds = json.optJSONArray("data");
					List<Product> prods = JsonUtils.parseProductList(String.valueOf(jsonProds));

					switch (loadMode) {

					case refreshCode:
						refreshLayout.refreshFinish(0);
						// Example: 15 products returned keeps load-more on because more may exist;
						// 9 returned turns it off.
						contentList.setHasMoreData(prods != null && prods.size() >= pageSize);
						break;
					case loadMoreCode:
						// An empty next page means the end was reached. pageIndex goes back so a
						// later pull asks for the same page again, and the shown list stays as it
						// was because the method returns before products is replaced.
						if (prods == null || prods.isEmpty()) {
							pageIndex = lastPageIndex;
							contentList.setHasMoreData(false);
							contentList.finishLoadMore();
							return;
						}
						if (prods.size() < pageSize) {
							contentList.setHasMoreData(false);
						}
						contentList.finishLoadMore();
						break;
					}

					// Earlier rows go in front of the new page, so 15 shown plus 7 loaded become
					// 22 rows; load-more was already switched off above because 7 is below 15.
					if (loadMode == loadMoreCode)
						prods.addAll(0, products);
					products = prods;
					if (prods != null && !prods.isEmpty()) {
						productAdapter.setProducts(prods);
					} else {
						// Only reachable on refresh, since load-more returned early on an empty
						// page; the catch below then shows the empty result.
						throw new IllegalOperationException("暂无相关商品~");
					}
				} catch (JSONException e) {
					// Example: a failed load-more that moved pageIndex from 3 to 4 puts it back to
					// 3, so the next pull retries page 4.
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case refreshCode:
						refreshLayout.refreshFinish(1);
						break;
					case loadMoreCode:
						contentList.finishLoadMore();
						break;
					}
					doException(e);
				} catch (ResponseException e) {
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case refreshCode:
						refreshLayout.refreshFinish(1);
						break;
					case loadMoreCode:
						contentList.finishLoadMore();
						break;
					}
					doException(e);
				} catch (IllegalOperationException e) {
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case refreshCode:
						// products was set to the empty or null reply before the throw, so the
						// list is cleared, and refreshFinish gets 2 rather than the 1 used for
						// errors.
						productAdapter.setProducts(products);
						refreshLayout.refreshFinish(2);
						break;
					case loadMoreCode:
						contentList.finishLoadMore();
						break;
					}
					doException(e);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure is treated like the parse errors, and the callback's own
				// onFailure runs only after that.
				pageIndex = lastPageIndex;
				switch (loadMode) {
				case refreshCode:
					refreshLayout.refreshFinish(1);
					break;
				case loadMoreCode:
					contentList.finishLoadMore();
					break;
				}
				doException(t);

				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Synchronous first-page load: instead of touching views it fills products and sets loadState,
	 * which getLoadPageState reads as soon as this returns. There is no network check here because
	 * getLoadPageState makes it first.
	 */
	private void fetchStores() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId());
		params.put("page_index", pageIndex + "");
		params.put("page_size", pageSize + "");
		params.put("cate_id", cate_id + "");
		if (!TextUtils.isEmpty(goods_name))
			params.put("goods_name", goods_name);

		new FinalHttp().getSync("https://api.shop-backend.example/api/Goods/GetStores", PrefUtils.getToken(), params,
				new StringCallBackWithLoading() {

			@Override
			public void onSuccess(String data) {
				AppUtils.log(">>>" + data);
				try {
					JSONObject json = new JSONObject(data);

					int code = json.optInt(API_Key.CODE);
					if (code != GlobalVars.ResultCode.OK) {
						throw new ResponseException();
					}
					JSONArray jsonProds = json.optJSONArray("data");
					List<Product> prods = JsonUtils.parseProductList(String.valueOf(jsonProds));

					// An empty first page becomes STATE_EMPTY, which getLoadPageState turns into
					// the empty footer.
					if (prods == null || prods.isEmpty())
						throw new IllegalOperationException();
					products = prods;
					loadState = STATE_SUCCESS;
				} catch (JSONException e) {
					doException(e);
					loadState = STATE_ERROR;
				} catch (ResponseException e) {
					doException(e);
					loadState = STATE_ERROR;
				} catch (IllegalOperationException e) {
					doException(e);
					loadState = STATE_EMPTY;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				doException(t);
				loadState = STATE_ERROR;

				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Loads the category tree synchronously. The reply is parsed as a bare JSON array with no
	 * result code. A non-empty list replaces categories; an empty one keeps the old list and sets
	 * STATE_EMPTY without calling doException.
	 */
	final void loadCategories() {
		AjaxParams params = new AjaxParams();
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().getSync("https://api.shop-backend.example/api/Category/GetList", PrefUtils.getToken(), null,
				new StringCallBackWithLoading() {

			@Override
			public void onSuccess(String data) {
				AppUtils.log(">>>" + data);
				try {
					JSONArray jsonArray = new JSONArray(data);
					List<Category> cates = JsonUtils.parseCategoryList(String.valueOf(jsonArray));
					if (cates != null && !cates.isEmpty())
						categories = cates;
					else
						throw new IllegalOperationException();

					loadState = STATE_SUCCESS;
				} catch (JSONException e) {
					doException(e);
					loadState = STATE_ERROR;
				} catch (ResponseException e) {
					doException(e);
					loadState = STATE_ERROR;
				} catch (IllegalOperationException e) {
					loadState = STATE_EMPTY;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				doException(t);
				loadState = STATE_ERROR;
			}
		});
	}

	/**
	 * Deletes one product on the server, then either patches the shown list or reloads page 1,
	 * depending on how many rows remain.
	 */
	private void deleteProduct(final Product product) {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId());
		params.put("goods_id", product.getGoods_id() + "");
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().post("https://api.shop-backend.example/api/Goods/Delete?" + params.toString(), PrefUtils.getToken(),
				null, new StringCallBackWithLoading() {

					@Override
					public void onSuccess(String data) {
						AppUtils.log(">>>" + data);
						try {
							JSONObject json = new JSONObject(data);

							int code = json.optInt(API_Key.CODE);
							if (code != GlobalVars.ResultCode.OK) {
								throw new ResponseException();
							}
							// total is the count after the removal, computed before remove runs.
							int total = products.size() - 1;
							products.remove(product);
							// With one row or fewer in the adapter, page 1 is reloaded rather than
							// leaving a patched, empty list.
							if (productAdapter.getCount() <= 1) {
								AppUtils.showToast("删除成功");
								refreshLayout.startRefresh();
								onRefresh(refreshLayout);
								return;
							}

							// Example: with 16 products loaded, total is 15, which is not above
							// pageSize, so the list is updated in place. With 31 loaded, total is
							// 30 and the list reloads, which fetches only page 1 through
							// onRefresh.
							if (total <= pageSize) {
								productAdapter.setProducts(products);
							} else {
								AppUtils.showToast("删除成功");
								refreshLayout.startRefresh();
								onRefresh(refreshLayout);
							}
						} catch (JSONException e) {
							doException(e);
						} catch (ResponseException e) {
							doException(e);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						doException(t);

						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The clicked view's screen x position becomes the popup's horizontal offset below
		// cateLayout.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		switch (v.getId()) {
		case R.id.llGoodsCate:
			if (categories == null || categories.size() == 0)
				return;
			// Marked selected here; the popup's dismiss listener clears it again.
			cateText.setSelected(true);
			if (categoryPopup == null)
				showCategoryPopup();
			categoryPopup.showAsDropDown(cateLayout, location[0], 0);
			break;
		case R.id.btnGoodsSearch:
			startActivity(new Intent(this, GoodsSearchActivity.class));
			break;

		default:
			break;
		}
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Product prod = (Product) parent.getItemAtPosition(position);
			AppUtils.showToast(prod.getGoods_name());
		}
	};

	@Override
	public void onItemClick(Product prod) {
	}

	@Override
	public void onDelete(Product product) {
		// Reserved products are refused before any request is made; onEdit applies the same check.
		if (product.isIs_reserved()) {
			AppUtils.showToast("商品处在待定状态下，无法删除");
			return;
		}
		deleteProduct(product);
	}

	@Override
	public void onEdit(Product product) {
		if (product.isIs_reserved()) {
			AppUtils.showToast("商品处在待定状态下，无法编辑");
			return;
		}
		Intent intent = new Intent(this, AddGoodsActivity.class);
		intent.putExtra("goods_id", product.getGoods_id());
		startActivity(intent);
	}

	@Override
	public void onUpdateState(Product prod) {
		updateProductState(prod);
	}

	/**
	 * Sends ctype 1 for this product and reads the resulting pstate from the reply's data object.
	 * Other result codes raise a ResponseException that carries the server's message.
	 */
	private void updateProductState(final Product prod) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("goods_id", prod.getGoods_id() + "");
		params.put("ctype", "1");

		AppUtils.log(">>>" + params.toString());

		new FinalHttp().post("https://api.shop-backend.example/api/Goods/UpdateCstate?" + params.toString(),
				PrefUtils.getToken(), null, new StringCallBackWithLoading() {

					@Override
					public void onSuccess(String data) {
						AppUtils.log(">>>" + data);
						try {
							JSONObject json = new JSONObject(data);

							int code = json.optInt(API_Key.CODE);
							switch (code) {
							case GlobalVars.ResultCode.OK:
								JSONObject _data = json.optJSONObject("data");
								int pstate = _data.optInt("pstate");
								AppUtils.showToast(pstate == 0 ? "商品下架成功" : "商品上架成功");
								// pstate 0 removes the product from the shown list and redraws it;
								// any other value only shows the toast.
								if (pstate == 0) {
									products.remove(prod);
									productAdapter.setProducts(products);
								}
								break;

							default:
								throw new ResponseException(json.optString(API_Key.MESSGE));
							}
						} catch (JSONException e) {
							doException(e);
						} catch (ResponseException e) {
							doException(e);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						doException(t);

						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// Without network the load-more indicator is finished at once, so the list can be
			// pulled again.
			contentList.finishLoadMore();
			return;
		}
		// Order matters: lastPageIndex must hold the current page before the increment so any
		// failure path in loadStores can roll back. Example: page 2 is saved and page 3 is
		// requested.
		loadMode = loadMoreCode;
		lastPageIndex = pageIndex;
		pageIndex++;
		loadStores(loadMode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			pullToRefreshLayout.refreshFinish(1);
			return;
		}
		// Refresh always restarts at page 1 but remembers the old page for roll-back; from page 4,
		// lastPageIndex becomes 4.
		lastPageIndex = pageIndex;
		pageIndex = 1;
		loadMode = refreshCode;
		loadStores(loadMode);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The search term replaces goods_name, becoming null if the intent has none, and stays in
		// effect for all later requests.
		goods_name = intent.getStringExtra("goods_name");
		refreshLayout.startRefresh();
		onRefresh(refreshLayout);
	}

	public void registerEditReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("czy.ACTION_GOODS_EDIT");
		registerReceiver(editReceiver, filter);
	}

	/**
	 * Any broadcast with the registered action reloads page 1 with the current category and search
	 * filters.
	 */
	private BroadcastReceiver editReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshLayout.startRefresh();
			onRefresh(refreshLayout);
		}
	};

	@Override
	public void onDestroy() {
		// The null check, together with clearing the field afterwards, makes a second onDestroy
		// skip unregistering. The catch covers a receiver that is not registered.
		if (editReceiver != null) {
			try {
				unregisterReceiver(editReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			editReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// imageLoader is created only in initViewsFrom, so it is null if the content view was
		// never built.
		if (imageLoader != null)
			imageLoader.pause();
		super.onPause();
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("仓库商品");
		searchLayout = (LinearLayout) findViewById(R.id.llSearch);
		searchLayout.setVisibility(View.VISIBLE);
		cateLayout = (LinearLayout) findViewById(R.id.llGoodsCate);
		cateText = (TextView) findViewById(R.id.tvGoodsCate);
		goodsSearchButton = (Button) findViewById(R.id.btnGoodsSearch);

		cateLayout.setOnClickListener(this);
		goodsSearchButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View rootView = AppUtils.inflate(R.layout.aty_goods_share);
		initViewsFrom(rootView);
		return rootView;
	}

	@Override
	protected View createFooterView() {
		View loadEmptyView = AppUtils.inflate(R.layout.loadpage_empty);
		((TextView) loadEmptyView.findViewById(R.id.tvEmpty)).setText("暂无相关商品~");
		return loadEmptyView;
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;
		}
		// Both calls write loadState. Categories load first, so the value checked below is the one
		// fetchStores set last, and the category result does not change the state returned.
		loadCategories();
		fetchStores();
		// load status 5 means success, 4 means empty
		return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
				: loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
	}

}
