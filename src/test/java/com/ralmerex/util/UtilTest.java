package com.ralmerex.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.os.Looper;
import android.widget.ImageView;

import com.example.online.LoginActivity;
import com.example.online.R;
import com.ralmerex.model.Category;
import com.ralmerex.model.LoginInfo;
import com.ralmerex.model.Order;
import com.ralmerex.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void loginReplyStoresTokenAndUserForLaterCalls() {
        LoginInfo info = JsonUtils.parseLoginInfo("{\"access_token\":\"t0k\",\"token_type\":\"bearer\",\"userId\":\"7\","
                + "\"realName\":\"张三\",\"lev_name\":\"VIP\",\"mobile\":\"13800138000\",\"clayer\":\"1\"}");
        assertEquals("7", info.getUserId());
        assertEquals("VIP", info.getLev_name());
        assertEquals("t0k", PrefUtils.getToken());
        assertEquals("7", PrefUtils.getUserId());
        assertEquals("张三", PrefUtils.getRealName());
        assertEquals("1", PrefUtils.getString("clayer"));
    }

    @Test
    public void unsetPreferenceReadsEmptyNotNull() {
        assertEquals("", PrefUtils.getString("payFlag"));
        PrefUtils.putString("payFlag", "mypay");
        PrefUtils.remove("payFlag");
        assertFalse(PrefUtils.getString("payFlag").equals("mypay"));
    }

    @Test
    public void listsParseFromArrayOrDataEnvelope() {
        List<Order> orders = JsonUtils.parseOrders("{\"data\":[{\"order_id\":5,\"item_id\":9,\"cstate\":2}]}");
        assertEquals(1, orders.size());
        assertEquals(5, orders.get(0).getOrder_id());
        assertEquals(2, orders.get(0).getCstate());
        List<Category> cats = JsonUtils.parseCategoryList(
                "[{\"cate_id\":2,\"cate_name\":\"红木\",\"children\":[{\"cate_id\":21,\"cate_name\":\"床\"}]}]");
        assertEquals(21, cats.get(0).getChildren().get(0).getCate_id());
    }

    @Test
    public void unparsableReplyGivesNullSoCallersTakeTheirEmptyBranch() {
        assertNull(JsonUtils.fromJson("<html>502</html>", Product.class));
        assertNull(JsonUtils.parseOrders(""));
        assertEquals(3, JsonUtils.fromJson("{\"goods_id\":3}", Product.class).getGoods_id());
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexWithLeadingZeros() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5("123456"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Md5Utils.md5("363"));
    }

    @Test
    public void moneyIsExactToTheCent() {
        assertEquals(0.3, MoneyUtil.add(0.1, 0.2), 0);
        assertEquals(0.2, MoneyUtil.subtract(0.3, 0.1), 0);
        assertEquals("1.01", AppUtils.formatPrice(1.005));
        assertEquals("2.00", AppUtils.formatPrice(2));
    }

    @Test
    public void currentTimeAndMobileRules() {
        assertTrue(DateUtil.getCurrentTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(PhoneUtil.isMobileNumber("13800138000"));
        assertFalse(PhoneUtil.isMobileNumber("1380013800"));
        assertFalse(PhoneUtil.isMobileNumber("23800138000"));
    }

    @Test
    public void unauthorizedGoesBackToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SessionUtils.onUnauthorized(app);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backToFinishesOnlyTheScreensAbove() {
        Activity main = Robolectric.buildActivity(ListActivity.class).create().get();
        Activity pay = Robolectric.buildActivity(Activity.class).create().get();
        Activity result = Robolectric.buildActivity(Activity.class).create().get();
        AppManager.getInstance().addActivity(main);
        AppManager.getInstance().addActivity(pay);
        AppManager.getInstance().addActivity(result);
        AppManager.getInstance().backTo(ListActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(pay.isFinishing() && result.isFinishing());
        AppManager.getInstance().finishAllActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedImageShowsThePlaceholder() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader().displayImage(view, "bad://no-host/x.png");
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.img_tpjzsb, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
