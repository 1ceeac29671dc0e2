// Stand-in for the obfuscated HTTP params: ordered key/value pairs, toString() and d() give the URL-encoded "k=v&k=v".
package net.afinal.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void a(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }

    public String d() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
