/*
 * On a parent category click, records the index, highlights that category by its cate_id in the
 * parent list and shows its children, passing 0 as the child list's selected id.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;

class ParentItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    ParentItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.parentAdapter.setData(activity.categories, activity.categories.get(position).getCate_id());
        activity.childAdapter.setData(activity.categories.get(position).getChildren(), 0);
    }
}
