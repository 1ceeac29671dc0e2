/*
 * Robolectric tests that drive the password reset, registration and search screens against the
 * in-process ShopServer. Each flow types into fields and clicks, then follows the started intent
 * into the next activity using LoginTest's helpers. SMS codes are read back from the server's
 * database, and rows a flow changes are put back at the end.
 */
package com.example.online;

import static com.example.online.LoginTest.started;
import static com.example.online.LoginTest.toast;
import static com.example.online.LoginTest.type;
import static com.example.online.TestServer.waitUntil;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralmerex.home.GoodsActivity;
import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The shared server from TestServer. Its database rows are live objects, so assertions see
     * changes the app made through the server.
     */
    private final ShopServer server = TestServer.start();

    private String code(String target) {
        // Reads the verification code the server stored for a recipient, which lets the test enter
        // a code without a phone.
        return server.db.find("sms", "target", target).get("code").getAsString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Password reset flow: the user name first, then an SMS code and a new password, ending on the
     * login screen with the stored hash changed.
     */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        JsonObject user = server.db.find("users", "userName", "buyer02");
        String old = user.get("password").getAsString();
        try {
            ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
            // The button appears only once the screen has finished building, so the test polls for
            // it.
            waitUntil(() -> f.findViewById(R.id.btnNextStep) != null);
            type(f, R.id.etUserName, "buyer02");
            f.findViewById(R.id.btnNextStep).performClick();
            Intent i = started(f, ResetPasswordActivity.class);
            assertEquals("buyer02", i.getStringExtra("user_name"));
            ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, i).setup().get();
            waitUntil(() -> r.findViewById(R.id.tvSmsverify) != null);
            // The countdown label shows that the code request went out when the screen opened, so
            // a code exists for the lookup below.
            assertEquals("60秒后重发", text(r, R.id.tvSmsverify));
            type(r, R.id.etNewPassword, "654321");
            type(r, R.id.etRePassword, "654321");
            // In this flow the SMS target is the user name, which matches the key the server
            // stored the code under.
            type(r, R.id.etSmsverify, code("buyer02"));
            r.findViewById(R.id.btnSave).performClick();
            started(r, LoginActivity.class);
            assertEquals("密码修改成功", toast());
            assertEquals(ShopServer.md5("654321"), user.get("password").getAsString());
        } finally {
            // Restores the original hash on the live row even when an assertion fails, so other
            // tests can still log in as buyer02.
            user.addProperty("password", old);
        }
    }

    /**
     * Registration flow: invite code, then mobile, SMS code, address and password, ending on the
     * login screen with the account saved.
     */
    @Test
    public void registersWithInviteCodeSmsCodeAndPickedAddress() {
        String mobile = "13900000009";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.etInviteCode, "INV001");
        a.findViewById(R.id.btnNextStep).performClick();
        RegisterInfoActivity r = Robolectric.buildActivity(RegisterInfoActivity.class, started(a, RegisterInfoActivity.class)).setup().get();
        type(r, R.id.etMobile, mobile);
        r.findViewById(R.id.tvSmsVerify).performClick();
        // Waiting for the countdown label ensures the server has stored the code before the test
        // reads it.
        waitUntil(() -> "60秒后重发".equals(text(r, R.id.tvSmsVerify)));
        r.findViewById(R.id.tvAddress).performClick();
        // button1 is the dialog's positive button. Pressing it accepts the wheel's initial choice:
        // the first province, its first city and that city's first county.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(CityData.provinces[0] + CityData.cities[0][0] + CityData.counties[0][0][0], text(r, R.id.tvAddress));
        type(r, R.id.etSmsCode, code(mobile));
        type(r, R.id.etPassword, "abc123");
        type(r, R.id.etRePassword, "abc123");
        r.findViewById(R.id.btnNextStep).performClick();
        started(r, LoginActivity.class);
        assertEquals("成功注册", toast());
        assertEquals(mobile, PrefUtils.getString("userName"));
        JsonObject u = server.db.find("users", "userName", mobile);
        assertEquals(ShopServer.md5("abc123"), u.get("password").getAsString());
        // Removes the new user and marks the invite code unused again, so the flow can be
        // repeated.
        server.db.t("users").remove(u);
        server.db.find("invite_codes", "invite_code", "INV001").addProperty("is_used", 0);
    }

    /**
     * An empty query only shows a prompt toast; a typed query opens the goods list with the text
     * in the strSearch extra.
     */
    @Test
    public void searchOpensTheGoodsListWithTheTypedText() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        s.searchButton.performClick();
        assertEquals("请输入搜索内容", toast());
        s.searchEdit.setText("茶");
        s.searchButton.performClick();
        assertEquals("茶", started(s, GoodsActivity.class).getStringExtra("strSearch"));
    }
}
