/*
 * Creates the five tab pages lazily and caches them, so each position gets one fragment instance
 * for the life of the factory. Positions 0 to 3 map to the home, category, shop and cart
 * fragments, and any other value builds the SetFragment into slot 4.
 */
package com.example.online;

import com.ralmerex.tab.CartFragment;
import com.ralmerex.tab.CategoryFragment;
import com.ralmerex.tab.HomeFragment;
import com.ralmerex.tab.SetFragment;
import com.ralmerex.tab.ShopFragment;

class FragmentFactory {

    private final BaseFragment[] fragments = new BaseFragment[5];

    BaseFragment getFragment(int position) {
        if (fragments[position] == null) {
            switch (position) {
                case 0: fragments[0] = new HomeFragment(); break;
                case 1: fragments[1] = new CategoryFragment(); break;
                case 2: fragments[2] = new ShopFragment(); break;
                case 3: fragments[3] = new CartFragment(); break;
                default: fragments[4] = new SetFragment(); break;
            }
        }
        return fragments[position];
    }
}
