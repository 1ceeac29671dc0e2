// Stand-in for the location SDK's result listener: onReceiveLocation receives a location.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
