// Stand-in for the obfuscated HTTP callback: a() start, a(T) success with the body String, a(int, Object) failure (HTTP status, body).
package net.afinal.f;

public abstract class a_2<T> {
    public void a() {
    }

    public void a(T t) {
    }

    public void a(int errorNo, Object strMsg) {
    }
}
