// Stand-in for the HTTP callback: onStart(), onSuccess(T) with the body String, onFailure(int, Object) with the HTTP status and body.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /**
     * afinal's onFailure also takes a Throwable first; this one gets none.
     */
    public void onFailure(int errorNo, Object strMsg) {
    }
}
