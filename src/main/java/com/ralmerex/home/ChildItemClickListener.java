/*
 * Returns a tapped child category to the activity that started CategoryActivity as cate_id,
 * cate_name and parentcateid; AddGoodsActivity reads these same keys in onActivityResult.
 */
package com.ralmerex.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.model.Category;

class ChildItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryActivity activity;

    ChildItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category child = (Category) parent.getItemAtPosition(position);
        Intent data = new Intent().putExtra("cate_id", child.getCate_id()).putExtra("cate_name", child.getCate_name())
                .putExtra("parentcateid", activity.categories.get(activity.selectedIndex).getCate_id());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
