// Stand-in for the WeChat SDK's response: errCode (0 paid, -2 cancelled) and getType() (5 = pay).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
