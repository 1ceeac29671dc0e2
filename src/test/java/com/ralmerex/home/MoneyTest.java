/*
 * Drives the wallet screens against the in-process test server: the assets page with its paged
 * log, the transaction detail, withdrawal to a bank card, and adding, editing and deleting cards.
 * Each test logs in first through setUp. The assertions compare what the screens show with rows
 * read back from server.db, so they follow the server's live data instead of fixed counts.
 * Activities are opened through open, which returns only after the page's load state reaches 5, so
 * no view is read before its first page arrives.
 */
package com.ralmerex.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.online.R;
import com.example.online.TestServer;
import com.google.gson.JsonObject;
import com.ralmerex.model.Bank;
import com.ralmerex.util.JsonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Server returned by login for the current test; tests read and edit its db directly.
     */
    ShopServer server;

    /**
     * Starts the test server, then requests a password-grant token synchronously and passes the
     * response text to JsonUtils.parseLoginInfo. The login info is therefore stored before any
     * activity is built. Returns the started server so callers can query its db.
     */
    public static ShopServer login() {
        ShopServer s = TestServer.start();
        AjaxParams p = new AjaxParams();
        p.put("grant_type", "password");
        p.put("username", "shop01");
        p.put("password", ShopServer.md5("123456"));
        new FinalHttp().getSync("http://api.store.example/token", null, p, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                JsonUtils.parseLoginInfo(t.toString());
            }
        });
        return s;
    }

    @Before
    public void setUp() {
        server = login();
    }

    /**
     * Row for userId 1, the account whose logs and cards the tests filter on. It is looked up
     * again on each call, so balance checks see the values after a withdrawal.
     */
    JsonObject user() {
        return server.db.find("users", "userId", 1);
    }

    /**
     * Builds, creates and resumes the activity with the given intent, which may be null. It then
     * polls until loadPage.state is 5.
     */
    static <T extends com.example.online.BaseActivity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        TestServer.waitUntil(() -> a.loadPage.state == 5);
        return a;
    }

    @Test
    public void assetsShowBalanceAndLogPagesAndOpenTheDetail() {
        MyAssetsActivity a = open(MyAssetsActivity.class, null);
        String balance = com.ralmerex.util.AppUtils.formatPrice(user().get("money").getAsDouble());
        // The balance text is filled in asynchronously. The test waits until it equals the db
        // value passed through formatPrice instead of asserting once.
        TestServer.waitUntil(() -> balance.equals(a.assetsText.getText().toString()));
        int logs = server.db.where("money_log", m -> m.get("user_id").getAsInt() == 1).size();
        // The first page holds at most 15 entries. With 20 logs the adapter shows 15; with 8 it
        // shows all 8.
        assertEquals(Math.min(15, logs), a.transactionAdapter.getCount());
        // Load more fetches the rest, and the wait ends only when every log row for user 1 is in
        // the adapter.
        a.onLoadMore(a.listView);
        TestServer.waitUntil(() -> a.transactionAdapter.getCount() == logs);
        a.listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TransactionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is started with the clicked entry's mlog_id as an extra.
        assertEquals(a.transactions.get(0).getMlog_id(), next.getIntExtra("mlog_id", 0));
    }

    @Test
    public void detailShowsSignedAmountAndTypeLabel() {
        TransactionDetailActivity a = open(TransactionDetailActivity.class,
                new Intent().putExtra("mlog_id", 1));
        View v = a.findViewById(R.id.tvTMoney);
        assertEquals("+￥100.00", ((TextView) v).getText().toString());
        assertEquals("订单收款", ((TextView) a.findViewById(R.id.tvType)).getText().toString());
        assertEquals("￥100.00", ((TextView) a.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void withdrawPicksACardLowersTheBalanceAndRefreshesAssets() {
        MyAssetsActivity assets = open(MyAssetsActivity.class, null);
        double before = user().get("money").getAsDouble();
        ActivityController<WithdrawalsActivity> c = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("money", before)).setup();
        WithdrawalsActivity w = c.get();
        TestServer.waitUntil(() -> w.loadPage.state == 5);
        // One more than the balance fails a local check, and the only visible result is the toast.
        w.moneyEdit.setText(String.valueOf(before + 1));
        w.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        w.bankText.performClick();
        // Choosing a card from the withdrawal screen starts the selector without a flag extra,
        // unlike the "set" flag the card test passes.
        assertNull(shadowOf(w).getNextStartedActivity().getStringExtra("flag"));
        // The selector is opened separately because Robolectric records started intents without
        // launching them. Its item click produces the result intent, which newIntent delivers back
        // to the withdrawal activity.
        BankSelectActivity s = open(BankSelectActivity.class, null);
        ((ListView) s.findViewById(R.id.lvAddress)).performItemClick(null, 0, 0);
        c.newIntent(shadowOf(s).getNextStartedActivity());
        w.moneyEdit.setText("10");
        w.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitUntil(w::isFinishing);
        // Withdrawing 10 lowers the stored balance by exactly 10; the delta absorbs floating-point
        // error.
        assertEquals(before - 10, user().get("money").getAsDouble(), 0.001);
        // The assets activity opened at the start refreshes itself without being rebuilt. Its
        // newest log entry's intro then names the first card's bank.
        TestServer.waitUntil(() -> assets.assetsText.getText().toString()
                .equals(com.ralmerex.util.AppUtils.formatPrice(before - 10)));
        TestServer.waitUntil(() -> ("提现：" + s.banks.get(0).getBank_name()).equals(assets.transactions.get(0).getIntro()));
    }

    @Test
    public void bankCardsAddEditDeleteWithTheirChecks() {
        BankSelectActivity s = open(BankSelectActivity.class, new Intent().putExtra("flag", "set"));
        int count = s.banks.size();
        // The add button starts the edit screen, and its recorded intent is used to open it.
        s.findViewById(R.id.ibAdd).performClick();
        BankEditActivity e = open(BankEditActivity.class, shadowOf(s).getNextStartedActivity());
        // An empty card number and then a too-short one are rejected locally, each leaving its own
        // toast.
        e.findViewById(R.id.btnSave).performClick();
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        e.cardNoEdit.setText("6222 0000");
        e.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        e.showBankPicker();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 5, 0);
        assertEquals("招商银行", e.bankNameView.getText().toString());
        e.cardNoEdit.setText("6222000011112222");
        // A 16-digit number is shown grouped in fours with spaces as it is typed.
        assertEquals("6222 0000 1111 2222", e.cardNoEdit.getText().toString());
        e.findViewById(R.id.btnSave).performClick();
        TestServer.waitUntil(e::isFinishing);
        assertEquals(count + 1, server.db.where("banks", b -> b.get("user_id").getAsInt() == 1).size());
        // A fresh intent makes the selector reload, after which the new card is the last row at
        // index count.
        s.onNewIntent(new Intent());
        TestServer.waitUntil(() -> s.bankAdapter.getCount() == count + 1);
        Bank added = s.banks.get(count);
        ((ListView) s.findViewById(R.id.lvAddress)).performItemClick(null, count, 0);
        BankEditActivity ed = open(BankEditActivity.class, shadowOf(s).getNextStartedActivity());
        ((EditText) ed.findViewById(R.id.etBankDeposit)).setText("新开户行");
        ed.findViewById(R.id.btnSave).performClick();
        TestServer.waitUntil(ed::isFinishing);
        assertEquals("新开户行", server.db.find("banks", "bank_id", added.getBank_id()).get("bank_deposit").getAsString());
        // Deletion is confirmed only through the db row disappearing.
        ed.deleteBank();
        TestServer.waitUntil(() -> server.db.find("banks", "bank_id", added.getBank_id()) == null);
    }
}
