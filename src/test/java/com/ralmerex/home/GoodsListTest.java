/*
 * Covers the goods list screen, GoodsActivity, and the category picker. clothes() opens category 2
 * with two children, 21 and 22. The tests then check row and cart navigation, paging when no more
 * goods exist, search, sorting, attribute and length filters, refresh and switching subcategory.
 * Each reload is asynchronous, so the tests poll the shown goods ids or the products reference
 * until the expected list appears.
 */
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
import com.ralmerex.set.CartActivity;
import com.ralmerex.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * Returns the goods ids in the order the list currently shows them.
     */
    static List<Integer> ids(GoodsActivity a) {
        return a.products.stream().map(Product::getGoods_id).collect(Collectors.toList());
    }

    GoodsActivity clothes(String user) {
        GoodsInfoTest.login(user);
        // The children are parsed from JSON the same way the app parses category lists. position
        // -1 is passed as given.
        return GoodsInfoTest.open(GoodsActivity.class, new Intent().putExtra("pCateId", 2).putExtra("cate_id", 2).putExtra("position", -1)
                .putExtra("children", (Serializable) JsonUtils.parseCategoryList("[{cate_id:21,cate_name:'男装'},{cate_id:22,cate_name:'女装'}]")));
    }

    @Test
    public void categoryGoodsListAndRowOpensDetail() {
        GoodsActivity a = clothes("buyer02");
        assertEquals("全部分类", a.cateText.getText().toString());
        // Category 2 lists three goods. Loading more returns none, so a toast appears, pageIndex
        // stays 1 and the row count stays 3.
        assertEquals(3, a.contentListView.getAdapter().getCount());
        a.contentListView.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((int) a.products.get(0).getGoods_id(), next.getIntExtra("goods_id", 0));
        a.findViewById(R.id.ivShopCart).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onLoadMore(a.contentListView);
        TestServer.waitUntil(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, a.pageIndex);
        assertEquals(3, a.contentListView.getAdapter().getCount());
    }

    @Test
    public void searchListsMatchingGoods() {
        GoodsInfoTest.login("buyer02");
        GoodsActivity a = GoodsInfoTest.open(GoodsActivity.class, new Intent().putExtra("strSearch", "手机"));
        // Searching "手机" finds goods 3 and 4 only, and the category bar llTop is hidden.
        assertEquals(Arrays.asList(3, 4), ids(a));
        assertEquals(View.GONE, a.findViewById(R.id.llTop).getVisibility());
    }

    @Test
    public void sortFilterAndSubCategoryReloadTheList() {
        GoodsActivity a = clothes("shop01");
        a.findViewById(R.id.llOrderby).performClick();
        ListView orders = (ListView) a.orderPopup.getContentView().findViewById(R.id.listView);
        // Sort option 3 orders by price ascending, which gives 7, 1, 2.
        orders.performItemClick(null, 3, 3);
        TestServer.waitUntil(() -> ids(a).equals(Arrays.asList(7, 1, 2)));
        assertEquals("价格从低到高", a.orderbyText.getText().toString());
        // The filter rows come from attrs, so the test waits for them before opening the filter
        // popup.
        TestServer.waitUntil(() -> a.attrs.size() > 0);
        a.findViewById(R.id.llShuaixuan).performClick();
        // Choosing "红色" narrows the list to 7 and 1. A minimum length of 50 then leaves only 1.
        GoodsInfoTest.find(a.filterAdapter.getView(0, null, null), "红色").performClick();
        a.filterPopup.getContentView().findViewById(R.id.btnOk).performClick();
        TestServer.waitUntil(() -> ids(a).equals(Arrays.asList(7, 1)));
        a.findViewById(R.id.llShuaixuan).performClick();
        assertEquals(View.VISIBLE, a.lengthLayout.getVisibility());
        a.minLengthEdit.setText("50");
        a.filterPopup.getContentView().findViewById(R.id.btnOk).performClick();
        TestServer.waitUntil(() -> ids(a).equals(Arrays.asList(1)));
        // The products reference is saved so the refresh can be detected as a new list. The new
        // list must also keep both filters in attrsParam.
        List<Product> shown = a.products;
        a.onRefresh(a.refreshLayout);
        TestServer.waitUntil(() -> a.products != shown && "1-101,2-0-50-0".equals(a.attrsParam));
        a.findViewById(R.id.llCate).performClick();
        ((ListView) a.catePopup.getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        TestServer.waitUntil(() -> ids(a).equals(Arrays.asList(2)));
        assertEquals("女装", a.cateText.getText().toString());
    }

    @Test
    public void categoryPickerHandsTheChildBack() {
        GoodsInfoTest.login("shop01");
        // The picker starts on parent 2 with child 21, showing two children.
        CategoryActivity a = GoodsInfoTest.open(CategoryActivity.class, new Intent().putExtra("parentcateid", 2).putExtra("cate_id", 21));
        ListView parents = (ListView) a.findViewById(R.id.parentList);
        ListView children = (ListView) a.findViewById(R.id.childrenList);
        assertEquals(2, children.getAdapter().getCount());
        // Picking parent item 2 loads that parent's children. Picking the first child returns
        // cate_id 31 and parentcateid 3 with RESULT_OK and finishes.
        parents.performItemClick(null, 2, 2);
        assertEquals("手机", ((Category) children.getAdapter().getItem(0)).getCate_name());
        children.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(31, shadowOf(a).getResultIntent().getIntExtra("cate_id", 0));
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("parentcateid", 0));
    }
}
