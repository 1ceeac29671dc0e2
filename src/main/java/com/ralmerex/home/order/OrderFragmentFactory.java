/*
 * Creates one fragment per order-tab position on first request and caches it, so later calls with
 * the same position return the same instance.
 */
package com.ralmerex.home.order;

import com.example.online.BaseFragment;

public class OrderFragmentFactory {

    private final BaseFragment[] fragments = new BaseFragment[5];

    public BaseFragment getFragment(int position) {
        // position must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException at this
        // array access.
        if (fragments[position] == null) {
            switch (position) {
                case 0: fragments[0] = new OrderAllFragment(); break;
                case 1: fragments[1] = new PaymentWaitOrderFragment(); break;
                case 2: fragments[2] = new DeliverWaitOrderFragment(); break;
                case 3: fragments[3] = new ReceiveWaitOrderFragment(); break;
                // Given the bounds above, only position 4 reaches this branch.
                default: fragments[4] = new FinishedOrderFragment(); break;
            }
        }
        return fragments[position];
    }
}
