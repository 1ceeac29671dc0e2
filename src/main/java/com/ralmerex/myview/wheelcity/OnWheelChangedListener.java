package com.ralmerex.myview.wheelcity;

public interface OnWheelChangedListener {
    void onChanged(WheelAddressView wheel, int oldValue, int newValue);
}
