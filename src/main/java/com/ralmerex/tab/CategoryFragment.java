/*
 * Runs the category tab. When online, getPageState either parses a category list cached in
 * preferences for the current day, or requests the list through CategoryCallback; it then maps
 * loadState to a page state. createSuccessView then builds a parent list, a child grid and an
 * enter button, with a built-in recommended channel put in front and its children shown first.
 * CategoryItemListener and GoodsItemListener read and change the package-private fields here to
 * switch channels and open GoodsActivity.
 */
package com.ralmerex.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmerex.adapter.CategoryParentAdapter;
import com.ralmerex.adapter.CategoryChildAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.home.GoodsActivity;
import com.ralmerex.model.Category;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Parent categories with their children. After addDefaultCategories, index 0 is the
     * recommended channel with cate id -1, and the server's channels follow it.
     */
    List<Category> categories;
    ScrollView categoryScroll;
    /**
     * Index into categories of the highlighted parent. initViews resets it to 0, and
     * CategoryItemListener moves it on a tap.
     */
    int selectedIndex;
    /**
     * Cate id of the highlighted parent, sent by the enter button. As an int field it stays 0
     * until CategoryItemListener sets it.
     */
    int selectedCateId;
    TextView enterButton;
    CategoryParentAdapter parentAdapter;
    CategoryChildAdapter childAdapter;
    private ImageLoader imageLoader;
    private AdapterView.OnItemClickListener parentItemListener = new CategoryItemListener(this);
    private AdapterView.OnItemClickListener childItemListener = new GoodsItemListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    @Override
    protected View createSuccessView() {
        View view = AppUtils.inflate(R.layout.fragment_main_category);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        ListView parentList = (ListView) view.findViewById(R.id.parentList);
        categoryScroll = (ScrollView) view.findViewById(R.id.slCate);
        GridView childList = (GridView) view.findViewById(R.id.childrenList);
        enterButton = (TextView) view.findViewById(R.id.tvCate);
        enterButton.setOnClickListener(this);
        parentAdapter = new CategoryParentAdapter(getActivity());
        parentList.setAdapter(parentAdapter);
        parentList.setOnItemClickListener(parentItemListener);
        imageLoader = new ImageLoader();
        childAdapter = new CategoryChildAdapter(getActivity(), imageLoader);

        // Must run before the index 0 reads below, so the first parent shown and the first grid
        // content are the recommended channel.
        addDefaultCategories();
        selectedIndex = 0;

        if (categories != null && categories.size() > 0) {
            enterButton.setText("进入" + categories.get(0).getCate_name() + "频道" + "  >");
            parentAdapter.setData(categories, categories.get(0).getCate_id());
            // selectedIndex is reset to 0 on each build, so the grid starts with the recommended
            // channel's children.
            childAdapter.setData(categories.get(selectedIndex).getChildren(), 0);
        }
        // Hidden because the recommended channel is selected; CategoryItemListener shows it for
        // any other position.
        enterButton.setVisibility(View.GONE);

        childList.setOnItemClickListener(childItemListener);
        childList.setAdapter(childAdapter);
    }

    // Prepends the fixed "recommended" channel with its built-in sub categories
    private void addDefaultCategories() {
        // When the list already starts with id -1, as when the view is rebuilt on the same list,
        // nothing is added again. An empty list still gets the channel.
        if (categories.size() > 0 && categories.get(0).getCate_id() == -1) return;
        Category parentCategory = new Category();
        parentCategory.setCate_name("推荐频道");
        parentCategory.setCate_id(-1);

        List<Category> defaultChildren = new ArrayList<Category>();

        Category childCategory = new Category();
        childCategory.setCate_name("特价商品");
        childCategory.setCate_id(1);
        defaultChildren.add(childCategory);

        childCategory = new Category();
        childCategory.setCate_name("跨境商品");
        childCategory.setCate_id(2);
        defaultChildren.add(childCategory);

        childCategory = new Category();
        childCategory.setCate_name("精品巴花");
        childCategory.setCate_id(3);
        defaultChildren.add(childCategory);

        childCategory = new Category();
        childCategory.setCate_name("根雕鉴赏");
        childCategory.setCate_id(4);
        defaultChildren.add(childCategory);

        parentCategory.setChildren(defaultChildren);
        // Inserting at 0 shifts each server channel up by one, so list positions and categories
        // indices stay equal.
        categories.add(0, parentCategory);
    }

    @Override
    protected LoadState getPageState() {
        // Offline returns ERROR before the cache is checked, so even a same-day cache is not used
        // without a network.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadState.ERROR;
        } else if (TextUtils.isEmpty(PrefUtils.getString("categories"))) {
            requestCategories();
        } else {
            // Cached categories are only reused on the day they were stored
            if (PrefUtils.getInt("categories_time", 0) == cacheDay()) {
                // Example: a stamp of 2024046 read on day 2024046 parses the cache and sets 5
                // directly. On day 2024047 the stamps differ, and a fresh request is made.
                categories = JsonUtils.parseCategoryList(PrefUtils.getString("categories"));
                loadState = 5;
            } else {
                requestCategories();
            }
        }
        // loadState is read right after the request call returns, so only a value the callback has
        // set by then counts. 5 means SUCCESS, 4 means EMPTY, and anything else means ERROR.
        if (loadState == 5) {
            return LoadState.SUCCESS;
        } else if (loadState == 4) {
            return LoadState.EMPTY;
        } else {
            return LoadState.ERROR;
        }
    }

    // The cache key is the year and the day of the year: 15 February 2024 gives 2024046.
    static int cacheDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
    }

    private void requestCategories() {
        AppUtils.log(">>>" + new AjaxParams().toString());
        FinalHttp ajaxHttp = new FinalHttp();
        // Sends the saved token and no parameters; the response goes to a CategoryCallback built
        // with this fragment.
        ajaxHttp.getSync("https://api.shop.example/api/Category/GetList", PrefUtils.getToken(), null, new CategoryCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCate:
                Intent intent = new Intent(getActivity(), GoodsActivity.class);
                intent.putExtra("position", -1);
                // Unlike GoodsItemListener, which sends the tapped child's position and id, the
                // enter button sends position -1 and the parent's id under both keys, plus all of
                // that parent's children.
                intent.putExtra("pCateId", selectedCateId);
                intent.putExtra("cate_id", selectedCateId);
                intent.putExtra("children", (Serializable) categories.get(selectedIndex).getChildren());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (imageLoader != null) {
            // Pauses the loader created in initViews; the null check covers a view that was never
            // built.
            imageLoader.pause();
        }
        super.onDestroyView();
    }
}
