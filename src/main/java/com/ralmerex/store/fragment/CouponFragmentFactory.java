/*
 * Makes one CouponFragment per tab: position 0 asks for is_used 1, and every other position asks
 * for is_used 0.
 */
package com.ralmerex.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class CouponFragmentFactory {

    public Fragment createFragment(int position) {
        Fragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt("is_used", position == 0 ? 1 : 0);
        fragment.setArguments(args);
        return fragment;
    }
}
