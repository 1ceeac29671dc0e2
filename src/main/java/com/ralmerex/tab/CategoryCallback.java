/*
 * Handles the reply to a category request on behalf of a CategoryFragment, writing its results
 * straight into that fragment's loadState, categories and selectedCateId fields. A failure logs
 * the code, passes 401 to SessionUtils.onUnauthorized or else shows a toast, and sets loadState to
 * 3. A success parses the body, drops the first parsed entry, and stores the rest as JSON in
 * preferences with a CategoryFragment.cacheDay() stamp. It also stores the children of the
 * category whose id is 2 and selects the first remaining category.
 */
package com.ralmerex.tab;

import com.ralmerex.model.Category;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

class CategoryCallback extends AjaxCallBack<Object> {
    final CategoryFragment fragment;

    CategoryCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, Object t) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(fragment.getActivity());
        } else {
            AppUtils.showToast("数据异常");
        }

        fragment.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        // Set before parsing and replaced by 4 only on the null or empty branches, so a non-empty
        // list leaves it at 5.
        fragment.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            fragment.categories = JsonUtils.parseCategoryList(t.toString());

            //说明有数据
            if (fragment.categories != null && fragment.categories.size() > 0) {
                // The removal comes before caching, so the stored JSON and selectedCateId both
                // skip the first parsed entry; three parsed entries leave two.
                fragment.categories.remove(0); //去除第一个

                Gson gson = new Gson();
                PrefUtils.putString("categories", gson.toJson(fragment.categories));

                AppUtils.log("大漆：" + gson.toJson(fragment.categories));
                PrefUtils.putInt("categories_time", CategoryFragment.cacheDay());
                List<Category> children = null;
                for (int i = 0; i < fragment.categories.size(); i++) {
                    AppUtils.log(">>>" + fragment.categories.get(i).getCate_name() + "," + fragment.categories.get(i).getCate_id());
                    if (fragment.categories.get(i).getCate_id() == 2) {
                        children = fragment.categories.get(i).getChildren();
                        break;
                    }
                }
                // If no category has id 2, this key is not written and any value stored earlier
                // stays.
                if (children != null) {
                    PrefUtils.putString("children", gson.toJson(children));
                }

                AppUtils.log("返回：" + fragment.categories.size());

                // A parsed list of exactly one entry is empty after the removal, so selectedCateId
                // keeps whatever value it had.
                if (fragment.categories.size() > 0) {
                    fragment.selectedCateId = fragment.categories.get(0).getCate_id();
                }
            } else {
                fragment.loadState = 4;
                AppUtils.showToast("暂无分类");
            }


        } else {
            fragment.loadState = 4;
            AppUtils.showToast("数据异常");
        }
        super.onSuccess(t);
    }
}
