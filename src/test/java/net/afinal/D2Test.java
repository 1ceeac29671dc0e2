package net.afinal;

import android.os.Looper;

import com.example.online.TestServer;

import net.afinal.f.a_2;
import net.afinal.f.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class D2Test {
    static class Rec extends a_2<Object> {
        boolean started;
        String body;
        int status;
        Thread thread;

        @Override
        public void a() {
            started = true;
        }

        @Override
        public void a(Object t) {
            body = (String) t;
            thread = Thread.currentThread();
        }

        @Override
        public void a(int errorNo, Object msg) {
            status = errorNo;
            body = (String) msg;
            thread = Thread.currentThread();
        }
    }

    private String token;

    @Before
    public void login() {
        TestServer.start();
        b_2 p = new b_2();
        p.a("grant_type", "password");
        p.a("username", "shop01");
        p.a("password", ShopServer.md5("123456"));
        Rec r = new Rec();
        new d_2().b("http://api.store.example/token", null, p, r);
        token = r.body.replaceAll(".*\"access_token\":\"([0-9a-f]+)\".*", "$1");
    }

    @Test
    public void syncGetHasRunTheCallbackWhenItReturns() {
        Rec r = new Rec();
        new d_2().b("http://api.shop.example/api/Category/GetList", token, null, r);
        assertTrue(r.started);
        assertTrue(r.body, r.body.contains("\"cate_name\":\"男装\""));
        assertSame(Thread.currentThread(), r.thread);
    }

    @Test
    public void asyncGetSendsParamsAndAnswersOnTheMainLooper() {
        b_2 p = new b_2();
        p.a("cate_id", "22");
        p.a("goods_name", null);
        Rec r = new Rec();
        new d_2().a("https://api.mall.example/api/Goods/GetList", token, p, r);
        assertNull(r.body);
        TestServer.waitUntil(() -> r.body != null);
        assertTrue(r.body.contains("女士雪纺长裙"));
        assertTrue(!r.body.contains("男士休闲夹克"));
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }

    @Test
    public void asyncPostSendsAFormBodyTheServerStores() {
        b_2 p = new b_2();
        p.a("user_id", "1");
        p.a("realname", "测 试&=");
        p.a("mobile", "13900000000");
        p.a("addr", "新路1号");
        p.a("is_default", "0");
        Rec r = new Rec();
        new d_2().c("http://api.mall.example/api/UsersAddr/Add", token, p, r);
        TestServer.waitUntil(() -> r.body != null);
        assertTrue(r.body, r.body.contains("Success"));
        Rec list = new Rec();
        new d_2().b("http://api.mall.example/api/UsersAddr/GetList?user_id=1", token, null, list);
        assertTrue(list.body.contains("\"realname\":\"测 试&=\""));
    }

    @Test
    public void failureGivesStatusAndBody() {
        Rec r = new Rec();
        new d_2().c("http://api.shop.example/api/Orders/Cancel?user_id=1&order_id=1", null, r);
        TestServer.waitUntil(() -> r.status != 0);
        assertEquals(401, r.status);
        assertTrue(r.body.contains("denied"));
    }
}
