// Stand-in for the location SDK's result (obfuscated getters); the stand-in only ever reports "no fix" (locType 62) with no address.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int s() { return locType; }

    public String t() { return "NoLocation"; }

    public String i() { return String.valueOf(System.currentTimeMillis()); }

    public double j() { return 0; }

    public double k() { return 0; }

    public float n() { return 0; }

    public String F() { return null; }

    public String E() { return null; }

    public String D() { return null; }

    public String C() { return null; }

    public String G() { return null; }

    public String H() { return null; }

    public String A() { return null; }

    public String B() { return null; }

    public String J() { return null; }

    public int c() { return 0; }

    public float w() { return 0; }

    public List<Poi> a() { return new ArrayList<>(); }

    public float m() { return 0; }

    public int u() { return 0; }

    public double l() { return 0; }

    public int Q() { return 0; }

    public boolean p() { return false; }

    public int T() { return 0; }
}
