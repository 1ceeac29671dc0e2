/*
 * Robolectric tests for four tab fragments against the local TestServer. Each test logs in, shows
 * one fragment in a new FragmentActivity, and checks its views against server data, preferences,
 * toasts and the activities its clicks start. get() shares the body field with its callback, and
 * show() keeps the host that later asserts query.
 */
package com.ralmerex.tab;

import static com.example.online.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.BaseFragment;
import com.example.online.LoginActivity;
import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private FragmentActivity host;
    /**
     * Set only by get()'s success callback. A failed request leaves it unchanged, so get() then
     * returns the previous reply or null.
     */
    private String body;

    /**
     * This relies on FinalHttp.getSync running the request and the callback on this thread before
     * it returns. FinalHttp.target swaps the host for the api.base address.
     */
    private String get(String path) {
        new FinalHttp().getSync("http://api.shop.example" + path, PrefUtils.getToken(), null, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                body = t.toString();
            }
        });
        return body;
    }

    @Before
    public void login() {
        // The server must be up before the token request, and the login reply goes to
        // JsonUtils.parseLoginInfo before any tab is shown.
        TestServer.start();
        JsonUtils.parseLoginInfo(get("/token?grant_type=password&username=shop01&password=123456"));
    }

    /**
     * Each call builds a fresh host, which replaces the previous one, and adds the fragment at
     * once with commitNow. If selected is true it calls reload() first, as the shop and set tests
     * ask.
     */
    private View show(BaseFragment f, int id, boolean selected) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        if (selected) f.reload();
        waitUntil(() -> f.getView().findViewById(id) != null);
        return f.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTabShowsTheServersParentsAndKeepsThemInStepWhenReloadedFromTheCache() {
        CategoryFragment f = new CategoryFragment();
        View first = show(f, R.id.parentList, false).findViewById(R.id.parentList);
        // The first load must leave text containing 服装 in the categories preference.
        assertTrue(PrefUtils.getString("categories").contains("服装"));
        f.reload();
        // The identity check against the first list proves that reload() built a new list view.
        waitUntil(() -> f.getView().findViewById(R.id.parentList) != null && f.getView().findViewById(R.id.parentList) != first);
        View v = f.getView();
        ListView parents = (ListView) v.findViewById(R.id.parentList);
        assertEquals(4, parents.getAdapter().getCount());
        // Clicks position 1 (id 1). The asserts below expect it to be 服装, with the channel link
        // shown and a non-empty child grid.
        parents.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvCate).getVisibility());
        assertEquals("进入服装频道  >", text(v, R.id.tvCate));
        assertTrue(((GridView) v.findViewById(R.id.childrenList)).getAdapter().getCount() > 0);
    }

    @Test
    public void shopTabShowsHeaderAndFiguresAndGuardsInviteCodes() {
        ShopFragment f = new ShopFragment();
        View v = show(f, R.id.tvShopName, true);
        assertEquals("优选小店", text(v, R.id.tvShopName));
        JsonObject stats = JsonUtils.fromJson(get("/api/Report/GetShopstats?user_id=1"), JsonObject.class);
        assertEquals(stats.get("today_flow").getAsString(), text(v, R.id.tvTodayFlow));
        assertEquals(stats.get("yestoday_order").getAsString(), text(v, R.id.tvYestodayOtder));
        // The layer is set after the tab is shown, so the click must read clayer when it happens.
        // Layer 3 must give the toast and start no activity.
        PrefUtils.putString("clayer", "3");
        v.findViewById(R.id.llYqm).performClick();
        assertEquals("您没有此权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        // Removing the fragment must unregister its czy.ACTION_SHOP_EDIT receiver.
        assertTrue(shadowOf(host.getApplication()).getReceiversForIntent(new Intent("czy.ACTION_SHOP_EDIT")).isEmpty());
    }

    @Test
    public void setTabShowsTheUserTogglesPricesAndLogsOut() {
        View v = show(new SetFragment(), R.id.tvAccount, true);
        assertEquals("张店主", text(v, R.id.tvUserName));
        assertEquals("shop01", text(v, R.id.tvAccount));
        v.findViewById(R.id.mToggleButton).performClick();
        assertEquals(1, PrefUtils.getInt("isVisiblePrice", 0));
        // A non-empty password is planted so that the empty value after exit shows logout cleared
        // it.
        PrefUtils.putString("password", "x");
        v.findViewById(R.id.btnExit).performClick();
        assertEquals("", PrefUtils.getString("password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabRunsTheBannerAndOpensItsTiles() {
        View v = show(new HomeFragment(), R.id.llMessage, false);
        assertEquals(2, ((android.support.v4.view.ViewPager) v.findViewById(R.id.ad)).getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) v.findViewById(R.id.vb)).getChildCount());
        v.findViewById(R.id.llMessage).performClick();
        assertEquals("com.ralmerex.home.MessageActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
