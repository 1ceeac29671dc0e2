// Stand-in for the location SDK's point of interest: c() is its name.
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String c() {
        return name;
    }
}
