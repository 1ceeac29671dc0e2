package shopserver;

import com.example.online.TestServer;

import net.afinal.d_2;
import net.afinal.f.a_2;
import net.afinal.f.b_2;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopServerTest {
    static class Rec extends a_2<Object> {
        int status = 200;
        String body;

        @Override
        public void a(Object t) {
            body = (String) t;
        }

        @Override
        public void a(int errorNo, Object msg) {
            status = errorNo;
            body = (String) msg;
        }
    }

    @BeforeClass
    public static void start() {
        TestServer.start();
    }

    private static Rec get(String url, String token, String... kv) {
        b_2 p = new b_2();
        for (int i = 0; i < kv.length; i += 2) p.a(kv[i], kv[i + 1]);
        Rec r = new Rec();
        new d_2().b(url, token, p, r);
        return r;
    }

    private static Rec login(String password) {
        return get("http://api.store.example/token", null, "grant_type", "password", "username", "shop01", "password", password);
    }

    private static String token() {
        return login(ShopServer.md5("123456")).body.replaceAll(".*\"access_token\":\"([0-9a-f]+)\".*", "$1");
    }

    @Test
    public void tokenWithTheRightMd5PasswordGivesTokenAndUserInfo() {
        Rec r = login("E10ADC3949BA59ABBE56E057F20F883E");
        assertEquals(200, r.status);
        assertTrue(r.body.contains("\"token_type\":\"bearer\""));
        assertTrue(r.body.contains("\"userId\":\"1\""));
        assertTrue(r.body.contains("\"realName\":\"张店主\""));
        assertTrue(r.body.contains("\"lev_name\":\"金牌店主\""));
    }

    @Test
    public void tokenWithAWrongPasswordIsRefused() {
        Rec r = login(ShopServer.md5("654321"));
        assertEquals(400, r.status);
        assertTrue(r.body.contains("\"error_description\":\"用户名或密码错误\""));
        assertFalse(r.body.contains("access_token"));
    }

    @Test
    public void apiNeedsAValidBearerToken() {
        assertEquals(401, get("http://api.shop.example/api/Category/GetList", null).status);
        assertEquals(401, get("http://api.shop.example/api/Category/GetList", "0123abcd").status);
        assertEquals(200, get("http://api.shop.example/api/Category/GetList", token()).status);
    }

    @Test
    public void listsPageWithPageIndexAndPageSize() {
        String t = token();
        Rec p1 = get("http://api.shop-backend.example/api/Money/GetList", t, "page_size", "15", "page_index", "1", "user_id", "1");
        Rec p2 = get("http://api.shop-backend.example/api/Money/GetList", t, "page_size", "15", "page_index", "2", "user_id", "1");
        Rec p3 = get("http://api.shop-backend.example/api/Money/GetList", t, "page_size", "15", "page_index", "3", "user_id", "1");
        assertEquals(15, p1.body.split("\"mlog_id\"").length - 1);
        assertEquals(2, p2.body.split("\"mlog_id\"").length - 1);
        assertFalse(p2.body.contains("\"mlog_id\":17,"));
        assertTrue(p1.body.contains("\"mlog_id\":17,"));
        assertEquals(0, p3.body.split("\"mlog_id\"").length - 1);
    }
}
