/*
 * Opens GoodsActivity for a tapped child in the grid. It sends the tapped position, the selected
 * parent's id, the child's own id and the whole child list of the selected parent. It relies on
 * categories and selectedIndex in CategoryFragment matching what the grid currently shows, since
 * the position indexes into that parent's children.
 */
package com.ralmerex.tab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.GoodsActivity;

import java.io.Serializable;

class GoodsItemListener implements AdapterView.OnItemClickListener {
    final CategoryFragment fragment;

    GoodsItemListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), GoodsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("pCateId", fragment.categories.get(fragment.selectedIndex).getCate_id());
        intent.putExtra("cate_id", fragment.categories.get(fragment.selectedIndex).getChildren().get(position).getCate_id());
        intent.putExtra("children", (Serializable) fragment.categories.get(fragment.selectedIndex).getChildren());
        fragment.startActivity(intent);
    }
}
