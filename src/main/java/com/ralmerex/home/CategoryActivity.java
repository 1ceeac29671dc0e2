/*
 * Shows a two-level product category browser: a parent list plus the children of the selected
 * parent. getLoadPageState fetches the whole tree into categories with getSync. initViewsFrom then
 * preselects the parent whose id equals the parentcateid extra, fills the child list from that
 * parent and passes the cate_id extra along. Item clicks on either list go to their own listener
 * objects.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmerex.adapter.CategoryChildAdapter;
import com.ralmerex.adapter.CategoryParentAdapter;
import com.ralmerex.model.Category;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class CategoryActivity extends BaseActivity{

	/**
	 * The loop in initViewsFrom calls size() on this list, so it has to be non-null by the time
	 * the content view is built.
	 */
	List<Category> categories;

	CategoryParentAdapter parentAdapter;
	CategoryChildAdapter childAdapter;

	// 二级类目id
	private int cateId;
	//一级类目
	private int parentCateId;
	//被点击的一级分类下标
	int selectedIndex;
	
	
	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.double_list);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initTitleBar() {

		titleView.setText("商品分类");
	}

	@Override
	protected void initViewsFrom(View contentView) {
		cateId = getIntent().getIntExtra("cate_id", 0);
		parentCateId = getIntent().getIntExtra("parentcateid", 0);

		ListView parentList = (ListView) contentView
				.findViewById(R.id.parentList);
		ListView childList = (ListView) contentView
				.findViewById(R.id.childrenList);

		parentAdapter = new CategoryParentAdapter(CategoryActivity.this);
		parentAdapter.setData(categories, parentCateId);
		parentList.setAdapter(parentAdapter);

		parentList.setOnItemClickListener(parentItemClickListener);

		childAdapter = new CategoryChildAdapter(CategoryActivity.this);

		AppUtils.log("cate_id>>>" + cateId);
		AppUtils.log("parentcateid>>>>" + parentCateId);

		// Finds the parent whose cate_id equals parentCateId: with ids 10, 20 and 30 and
		// parentcateid 20, the index is 1. With no match the index stays 0, so the first parent's
		// children are shown.
		for (int i = 0; i < categories.size(); i++) {
			if (parentCateId == categories.get(i).getCate_id()) {
				selectedIndex = i;
			}
		}
		if (categories != null && categories.size() > 0) {
			childAdapter.setData(categories.get(selectedIndex).getChildren(),
					cateId);
		}

		childList.setOnItemClickListener(childItemClickListener);
		childList.setAdapter(childAdapter);

	}

	@Override
	protected LoadState getLoadPageState() {
		LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadState.ERROR;
		} else {
			// 加载页面
			loadCategories();
			// 5 gives SUCCESS, 4 gives EMPTY, and any other value gives ERROR.
			state = loadState == 5 ? LoadState.SUCCESS
					: loadState == 4 ? LoadState.EMPTY
							: LoadState.ERROR;
		}

		return state;
	}

	// 加载商品分类
	private void loadCategories() {

		AppUtils.log(">>>" + new AjaxParams().toString());
        // The category list is fetched with no parameters, only the token; CategoriesCallback is
        // handed this activity.
        new FinalHttp().getSync("https://api.shop.example/api/Category/GetList", PrefUtils.getToken(),
        		null, new CategoriesCallback(
                this));
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	// 一级分类Item点击事件监听器
	private AdapterView.OnItemClickListener parentItemClickListener = new ParentItemClickListener(CategoryActivity.this);
	
	// 二级分类Item点击事件监听器
	private AdapterView.OnItemClickListener childItemClickListener = new ChildItemClickListener(CategoryActivity.this);

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

}
