package com.ralmerex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.online.R;
import com.example.online.TestServer;
import com.ralmerex.goods.GoodsInfoActivity;
import com.ralmerex.goods.GoodsInfoTest;
import com.ralmerex.model.Category;
import com.ralmerex.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    static Category cate(int id, String name) {
        Category c = new Category();
        c.setCate_id(id);
        c.setCate_name(name);
        return c;
    }

    static List<Integer> ids(GoodsActivity a) {
        List<Integer> l = new ArrayList<>();
        for (Product p : a.products) l.add(p.getGoods_id());
        return l;
    }

    GoodsActivity clothes() {
        GoodsInfoTest.login("buyer02");
        ArrayList<Category> children = new ArrayList<>();
        children.add(cate(21, "男装"));
        children.add(cate(22, "女装"));
        return GoodsInfoTest.open(GoodsActivity.class, new Intent().putExtra("pCateId", 2).putExtra("cate_id", 2)
                .putExtra("position", -1).putExtra("children", children));
    }

    @Test
    public void categoryGoodsListAndRowOpensDetail() {
        GoodsActivity a = clothes();
        assertEquals("全部分类", a.cateText.getText().toString());
        assertEquals(3, a.contentListView.getAdapter().getCount());
        a.contentListView.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((int) a.products.get(0).getGoods_id(), next.getIntExtra("goods_id", 0));
    }

    @Test
    public void sortFilterAndSubCategoryReloadTheList() {
        GoodsActivity a = clothes();
        a.findViewById(R.id.llOrderby).performClick();
        ListView orders = (ListView) a.orderPopup.getContentView().findViewById(R.id.listView);
        orders.performItemClick(null, 3, 3);
        TestServer.waitUntil(() -> ids(a).equals(java.util.Arrays.asList(7, 1, 2)));
        assertEquals("价格从低到高", a.orderbyText.getText().toString());
        TestServer.waitUntil(() -> a.attrs.size() > 0);
        a.findViewById(R.id.llShuaixuan).performClick();
        GoodsInfoTest.find(a.filterAdapter.getView(0, null, null), "红色").performClick();
        a.filterPopup.getContentView().findViewById(R.id.btnOk).performClick();
        TestServer.waitUntil(() -> ids(a).equals(java.util.Arrays.asList(7, 1)));
        a.onRefresh(a.refreshLayout);
        TestServer.waitUntil(() -> ids(a).equals(java.util.Arrays.asList(7, 1)));
        a.findViewById(R.id.llCate).performClick();
        ((ListView) a.catePopup.getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        TestServer.waitUntil(() -> ids(a).equals(java.util.Arrays.asList(2)));
        assertEquals("女装", a.cateText.getText().toString());
    }

    @Test
    public void categoryPickerHandsTheChildBack() {
        GoodsInfoTest.login("shop01");
        CategoryActivity a = GoodsInfoTest.open(CategoryActivity.class, new Intent().putExtra("parentcateid", 2).putExtra("cate_id", 21));
        ListView parents = (ListView) a.findViewById(R.id.parentList);
        ListView children = (ListView) a.findViewById(R.id.childrenList);
        assertEquals(2, children.getAdapter().getCount());
        parents.performItemClick(null, 2, 2);
        assertEquals("手机", ((Category) children.getAdapter().getItem(0)).getCate_name());
        children.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(31, shadowOf(a).getResultIntent().getIntExtra("cate_id", 0));
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("parentcateid", 0));
    }
}
