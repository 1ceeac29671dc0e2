/*
 * Switches the category screen to the tapped parent. Each tap scrolls the child pane to the top.
 * Only a position different from the current one updates selectedIndex and selectedCateId,
 * re-marks the parent list, loads that parent's children into the grid and relabels the enter
 * button.
 */
package com.ralmerex.tab;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemListener implements AdapterView.OnItemClickListener {
    final CategoryFragment fragment;

    CategoryItemListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.categoryScroll.smoothScrollTo(0, 0);
        if (fragment.selectedIndex != position) {
            // Position 0 is the recommended channel that addDefaultCategories inserts, and it has
            // no enter button.
            if (position == 0) {
                fragment.enterButton.setVisibility(View.GONE);
            } else {
                fragment.enterButton.setVisibility(View.VISIBLE);
            }
            fragment.selectedIndex = position;
            fragment.selectedCateId = fragment.categories.get(position).getCate_id();
            fragment.parentAdapter.setData(fragment.categories, fragment.categories.get(position).getCate_id());
            fragment.childAdapter.setData(fragment.categories.get(position).getChildren(), 0);
            fragment.childAdapter.notifyDataSetChanged();
            fragment.enterButton.setText("进入" + fragment.categories.get(position).getCate_name() + "频道" + "  >");
        }
    }
}
