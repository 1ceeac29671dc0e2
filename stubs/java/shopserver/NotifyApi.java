// Replacement server, notify: the user's messages, newest first, paged, as {rows, total}.
package shopserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static shopserver.Db.is;
import static shopserver.Db.str;
import static shopserver.ShopServer.*;

class NotifyApi {
    static void register(ShopServer s) {
        s.on("/api/Notify/GetList", r -> {
            int uid = r.uid("user_id");
            List<JsonObject> l = s.db.where("notices", n -> is(n, "user_id", uid) || is(n, "user_id", 0));
            l.sort(Comparator.comparing((JsonObject n) -> str(n, "create_time")).reversed());
            JsonObject o = obj("total", l.size());
            o.add("rows", page(l, r));
            return o;
        });
    }
}
