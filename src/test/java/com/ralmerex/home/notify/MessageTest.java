/*
 * Checks the message screen's three tabs against the test server. The notices tab loads 15 items,
 * pages to the end with a toast, opens an article on click, and falls back to its empty view when
 * a refresh returns nothing. The other two tabs are reached through their buttons and checked for
 * their final load state, and the third also for its row count.
 */
package com.ralmerex.home.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.home.ArticleInfoActivity;
import com.ralmerex.home.MessageActivity;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.set.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Fragment for tab i, taken from the ViewPager's FragmentPagerAdapter.
     */
    static Fragment page(MessageActivity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getItem(i);
    }

    /**
     * Load state read from the fragment's root, which is a LoadPageHelper. It gives 0 while the
     * view does not exist yet, so the waits keep polling.
     */
    static int state(Fragment f) {
        return f.getView() == null ? 0 : ((LoadPageHelper) f.getView()).state;
    }

    @Test
    public void tabsShowTheirPagesAndNoticesPageRefreshOpenAndGoEmpty() {
        ShopServer server = TestServer.start();
        SettingsTest.login("shop01", "123456");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        NotifyFragment n = (NotifyFragment) page(a, 0);
        TestServer.waitUntil(() -> state(n) == 5);
        assertEquals(15, n.adapter.getCount());
        // Notices with a user_id of 1 or less, which are the rows the tab should end up listing.
        int all = server.db.where("notices", x -> x.get("user_id").getAsInt() <= 1).size();
        n.onLoadMore(n.listView);
        TestServer.waitUntil(() -> {
            // Advancing the main looper 100 ms on each poll lets callbacks posted with a delay run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return n.adapter.getCount() == all;
        });
        assertEquals("已经加载完全部消息", ShadowToast.getTextOfLatestToast());
        shadowOf(n.listView).performItemClick(0);
        assertEquals(ArticleInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Copies the rows before clearing them so they can be restored once the empty state has
        // been seen.
        List<JsonObject> kept = new ArrayList<>(server.db.t("notices"));
        server.db.t("notices").clear();
        n.onRefresh(n.refreshLayout);
        // With no rows, the refresh ends in state 4, which comes with the empty text checked
        // below.
        TestServer.waitUntil(() -> state(n) == 4);
        server.db.t("notices").addAll(kept);
        assertEquals("暂无消息~", ((TextView) n.getView().findViewById(R.id.tvEmpty)).getText().toString());
        a.findViewById(R.id.btnGoods).performClick();
        // The goods tab ends in state 4, while the third tab ends in state 5 with five rows and
        // its button selected.
        TestServer.waitUntil(() -> state(page(a, 1)) == 4);
        a.findViewById(R.id.btnGqxx).performClick();
        TestServer.waitUntil(() -> state(page(a, 2)) == 5);
        assertTrue(a.findViewById(R.id.btnGqxx).isSelected());
        assertEquals(5, ((ListView) page(a, 2).getView().findViewById(R.id.listView)).getAdapter().getCount());
    }
}
