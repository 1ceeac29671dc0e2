package com.ralmerex.tab;

import com.ralmerex.model.Category;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.google.gson.Gson;

import net.afinal.f.a_2;

import java.util.List;

/**
 * Handles the category request for CategoryFragment and writes its results straight into the
 * fragment's fields.
 */
class CategoryCallback extends a_2<Object> {
    final CategoryFragment presenter;

    CategoryCallback(CategoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(int errorNo, Object t) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(presenter.getActivity());
        } else {
            AppUtils.showToast("数据异常");
        }

        presenter.pageIndex = 3;
    }

    @Override
    public void a(Object t) {
        // Set before parsing; the null and empty branches below overwrite it with 4.
        presenter.pageIndex = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            presenter.categories = JsonUtils.parseCategoryList(t.toString());

            //说明有数据
            if (presenter.categories != null && presenter.categories.size() > 0) {
                // The first parsed entry is dropped before caching, so neither the stored list nor
                // selectedCateId ever includes it.
                presenter.categories.remove(0); //去除第一个

                Gson gson = new Gson();
                PrefUtils.putString("categories", gson.toJson(presenter.categories));

                AppUtils.log("大漆：" + gson.toJson(presenter.categories));
                PrefUtils.putInt("categories_time", CategoryFragment.cacheDay());
                List<Category> c = null;
                for (int i = 0; i < presenter.categories.size(); i++) {
                    AppUtils.log(">>>" + presenter.categories.get(i).getCate_name() + "," + presenter.categories.get(i).getCate_id());
                    if (presenter.categories.get(i).getCate_id() == 2) {
                        c = presenter.categories.get(i).getChildren();
                        break;
                    }
                }
                // If no category has id 2, "children" is not written and keeps any earlier stored
                // value.
                if (c != null) {
                    PrefUtils.putString("children", gson.toJson(c));
                }

                AppUtils.log("返回：" + presenter.categories.size());

                // This check is still needed because the removal above can empty a list that had
                // one item.
                if (presenter.categories.size() > 0) {
                    presenter.selectedCateId = presenter.categories.get(0).getCate_id();
                }
            } else {
                presenter.pageIndex = 4;
                AppUtils.showToast("暂无分类");
            }


        } else {
            presenter.pageIndex = 4;
            AppUtils.showToast("数据异常");
        }
        super.a(t);
    }
}
