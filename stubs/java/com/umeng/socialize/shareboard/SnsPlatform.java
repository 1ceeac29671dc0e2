// Stand-in for the share board's entry (the platform's shown name).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    private final String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
