/*
 * Tests the goods warehouse screen, GoodsStoreActivity, its paging, and adding goods from a
 * scanned code followed by editing them. Each test starts from the shop tab given by
 * ShopScreensTest.shopTab and uses that class's static open, click, get and text helpers. Goods
 * are created through the "/api/Goods/Add" request. After each test, every goods row named
 * "StockJacket" plus one character, or "扫码新品", is removed from the shared db, so those names never
 * leak into other tests.
 */
package com.ralmerex.home;

import static com.example.online.TestServer.waitUntil;
import static com.ralmerex.store.ShopScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.tab.ShopFragment;
import com.ralmerex.util.JsonUtils;
import com.zxing.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoodsStoreTest {
    ShopFragment tab;

    @Before
    public void setUp() {
        tab = shopTab();
    }

    @After
    public void removeAddedGoods() {
        // The regex allows exactly one character after StockJacket. The names used here, A to O,
        // all match.
        TestServer.start().db.t("goods").removeIf(g -> g.get("goods_name").getAsString().matches("StockJacket.|扫码新品"));
    }

    /**
     * Returns the first goods row whose key equals the value. It is the live db object, so reading
     * it later shows later changes.
     */
    static JsonObject goods(String key, Object value) {
        return TestServer.start().db.find("goods", key, value);
    }

    /**
     * The Add request uses category 21, price 50 and stock 5. The new goods_id comes back as the
     * ResultMessage data string and is parsed to an int.
     */
    static int addGoods(String name) {
        return Integer.parseInt(JsonUtils.fromJson(get("/api/Goods/Add?cate_id=21&saleprice=50&store_num=5&goods_name=" + name),
                ResultMessage.class).getData());
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * A detached row view for position 0 is built with getView. Its button's click acts on item 0
     * without any scrolling.
     */
    static void row(GoodsStoreActivity a, int button) {
        a.productAdapter.getView(0, null, a.contentList).findViewById(button).performClick();
    }

    @Test
    public void warehouseFiltersSearchesEditsTakesOffAndDeletes() {
        int first = addGoods("StockJacketA"), second = addGoods("StockJacketB");
        // Category 29, named "全部", is added under parent 2 before the screen opens, so it is part
        // of the category data the popup shows.
        TestServer.start().db.t("categories").add(JsonParser.parseString("{cate_id:29,parent_id:2,cate_name:'全部'}").getAsJsonObject());
        ActivityController<GoodsStoreActivity> c = open(GoodsStoreActivity.class, click(tab.getActivity(), R.id.llProduct));
        GoodsStoreActivity a = c.get();
        a.findViewById(R.id.llGoodsCate).performClick();
        ((ListView) a.categoryPopup.getContentView().findViewById(R.id.parentList)).performItemClick(null, 1, 0);
        a.childrenList.performItemClick(null, 0, 0);
        assertEquals("男装", a.cateText.getText().toString());
        waitUntil(() -> a.products.size() > 2 && a.products.stream().allMatch(p -> p.getCate_id() == 21));
        Object shown = a.products;
        a.findViewById(R.id.llGoodsCate).performClick();
        // Child position 2 shows "服装". The saved products reference detects that the list was
        // reloaded.
        a.childrenList.performItemClick(null, 2, 0);
        assertEquals("服装", a.cateText.getText().toString());
        waitUntil(() -> a.products != shown);
        GoodsSearchActivity s = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        s.searchEdit.setText("StockJacket");
        // The search screen's started intent is delivered as a new intent, which narrows the list
        // to the two StockJacket goods.
        c.newIntent(click(s, R.id.btnSearch));
        waitUntil(() -> a.productAdapter.getCount() == 2);
        row(a, R.id.btnEdit);
        assertEquals(first, shadowOf(a).getNextStartedActivity().getIntExtra("goods_id", 0));
        // Taking the first row off shelf removes it from the list and sets its cstate to 4.
        row(a, R.id.btnState);
        waitUntil(() -> a.productAdapter.getCount() == 1);
        assertEquals(4, goods("goods_id", first).get("cstate").getAsInt());
        // Deleting the remaining row sets its cstate to 0. Afterwards the list is expected to hold
        // one row, goods first.
        row(a, R.id.btnDelete);
        waitUntil(() -> goods("goods_id", second).get("cstate").getAsInt() == 0);
        waitUntil(() -> a.productAdapter.getCount() == 1 && a.productAdapter.getItem(0).getGoods_id() == first);
    }

    @Test
    public void refreshThatFillsAPageLetsPullUpLoadTheNext() {
        GoodsStoreActivity a = open(GoodsStoreActivity.class, null).get();
        // 'A' through 'O' add 15 goods after the screen is open, so a refresh is needed to list
        // them.
        for (char n = 'A'; n < 'P'; n++) addGoods("StockJacket" + n);
        a.onRefresh(a.refreshLayout);
        waitUntil(() -> a.productAdapter.getCount() == 15);
        a.contentList.setSelection(14);
        waitUntil(() -> a.contentList.getLastVisiblePosition() == 14);
        long t = SystemClock.uptimeMillis();
        // After scrolling to the last row, a drag from y 300 up to y 100 triggers loading the next
        // page, so more than 15 rows appear.
        a.contentList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        a.contentList.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 100, 0));
        waitUntil(() -> a.productAdapter.getCount() > 15);
    }

    @Test
    public void scannedCodeAddsGoodsWithTheChosenCategoryThenEditChangesIt() {
        assertEquals(AddGoodsActivity.class.getName(), click(tab.getActivity(), R.id.llGoodsAdd).getComponent().getClassName());
        MipcaActivityCapture m = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // The capture screen's form holds the code field as child 0 and its submit control as
        // child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("6977000000001");
        form.getChildAt(1).performClick();
        AddGoodsActivity a = open(AddGoodsActivity.class, shadowOf(m).getNextStartedActivity()).get();
        assertEquals("6977000000001", text(a, R.id.etBarcode));
        // Clearing the started activities leaves the category picker as the next
        // started-for-result intent.
        shadowOf(a).clearNextStartedActivities();
        ((View) a.findViewById(R.id.etGoodsName).getParent()).findViewById(R.id.tvCate).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CategoryActivity cat = open(CategoryActivity.class, pick).get();
        ((ListView) cat.findViewById(R.id.parentList)).performItemClick(null, 1, 0);
        ((ListView) cat.findViewById(R.id.childrenList)).performItemClick(null, 0, 0);
        // The picker's result is fed back to the same request intent. Parent 1, child 0 gives
        // category 21.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(cat).getResultIntent());
        set(a, R.id.etGoodsName, "扫码新品");
        set(a, R.id.etPrice, "29.9");
        set(a, R.id.etStoreNum, "7");
        a.findViewById(R.id.btnSave).performClick();
        waitUntil(a::isFinishing);
        JsonObject g = goods("barcode", "6977000000001");
        assertEquals("扫码新品", g.get("goods_name").getAsString());
        assertEquals(21, g.get("cate_id").getAsInt());
        // Saving new goods must broadcast "czy.ACTION_GOODS_EDIT".
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "czy.ACTION_GOODS_EDIT".equals(i.getAction())));
        // Opening with goods_id switches the form to edit mode. Saving updates the same db row g,
        // so its saleprice reads 88.
        AddGoodsActivity e = open(AddGoodsActivity.class, new Intent().putExtra("goods_id", g.get("goods_id").getAsInt())).get();
        assertEquals("编辑商品", text(e, R.id.tvTitle));
        assertEquals("扫码新品", text(e, R.id.etGoodsName));
        set(e, R.id.etPrice, "88");
        e.findViewById(R.id.btnSave).performClick();
        waitUntil(e::isFinishing);
        assertEquals(88, g.get("saleprice").getAsDouble(), 0.001);
    }
}
