// Stand-in for the location SDK's (obfuscated) result listener: a(BDLocation) receives a location.
package com.baidu.location;

public interface b_2 {
    void a(BDLocation location);
}
