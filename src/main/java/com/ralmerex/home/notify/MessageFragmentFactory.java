/*
 * Gives out one fragment per tab position 0 to 2, creates each one on its first request and
 * returns the same instance after that.
 */
package com.ralmerex.home.notify;

import com.example.online.BaseFragment;

public class MessageFragmentFactory {
    private final BaseFragment[] fragments = new BaseFragment[3];

    public BaseFragment create(int position) {
        // Positions 0 and 1 have their own types and any other position in range gets
        // MessageXtFragment; a position outside 0..2 throws ArrayIndexOutOfBoundsException.
        if (fragments[position] == null)
            fragments[position] = position == 0 ? new NotifyFragment()
                    : position == 1 ? new GoodsScptFragment() : new MessageXtFragment();
        return fragments[position];
    }
}
