// Stand-in for the location SDK's result; the stand-in only ever reports "no fix" (locType 62) with no address.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() { return locType; }

    public String getLocTypeDescription() { return "NoLocation"; }

    /**
     * This stub gives the current epoch milliseconds as digits, unlike the Baidu SDK, which gives
     * a formatted date and time.
     */
    public String getTime() { return String.valueOf(System.currentTimeMillis()); }

    public double getLatitude() { return 0; }

    public double getLongitude() { return 0; }

    public float getRadius() { return 0; }

    public String getCountryCode() { return null; }

    public String getCountry() { return null; }

    public String getCityCode() { return null; }

    public String getCity() { return null; }

    public String getDistrict() { return null; }

    public String getStreet() { return null; }

    public String getAddrStr() { return null; }

    public String getProvince() { return null; }

    public String getLocationDescribe() { return null; }

    public int getUserIndoorState() { return 0; }

    public float getDirection() { return 0; }

    public List<Poi> getPoiList() { return new ArrayList<>(); }

    public float getSpeed() { return 0; }

    public int getSatelliteNumber() { return 0; }

    public double getAltitude() { return 0; }

    public int getGpsAccuracyStatus() { return 0; }

    public boolean hasAltitude() { return false; }

    public int getOperators() { return 0; }
}
