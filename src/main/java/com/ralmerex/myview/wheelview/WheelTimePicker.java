/*
 * Drives three wheels for year, month and day. The year wheel covers 1900 to 2100, the month wheel
 * 1 to 12, and the day wheel is rebuilt to fit the chosen month. initDatePicker fills the wheels
 * and then hooks the year and month wheels so that any change rebuilds the day list. getTime reads
 * the three positions back as a yyyy-MM-dd string.
 */
package com.ralmerex.myview.wheelview;

import android.view.View;

import com.example.online.R;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.myview.wheelcity.adapter.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class WheelTimePicker {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    /**
     * Must be set before initDatePicker, because the item text size is derived from it.
     */
    public int screenHeight;
    private final WheelAddressView year, month, day;
    private int textSize;

    public WheelTimePicker(View view) {
        year = (WheelAddressView) view.findViewById(R.id.year);
        month = (WheelAddressView) view.findViewById(R.id.month);
        day = (WheelAddressView) view.findViewById(R.id.day);
    }

    public void initDatePicker(int y, int m, int d) {
        // Integer arithmetic first, then division by density. For example, height 1920 gives
        // 1920*3/100 = 57, and 57 / 3.0 gives 19.
        textSize = (int) (screenHeight * 3 / 100 / year.getResources().getDisplayMetrics().density);
        year.setViewAdapter(adapter(START_YEAR, END_YEAR, "年"));
        month.setViewAdapter(adapter(1, 12, "月"));
        // Wheel index 0 is START_YEAR, so year 2000 maps to index 100.
        year.setCurrentItem(y - START_YEAR);
        // m is used directly as the index of the "1月".."12月" items, so a zero-based month is
        // expected.
        month.setCurrentItem(m);
        // The day wheel has no adapter until updateDays runs, so it must be built before the day
        // position is set.
        updateDays();
        day.setCurrentItem(d - 1);
        // Listeners are registered last, so the initial positioning above does not reach them.
        OnWheelChangedListener listener = (wheel, oldValue, newValue) -> updateDays();
        year.addChangingListener(listener);
        month.addChangingListener(listener);
    }

    private ArrayWheelAdapter<String> adapter(int from, int to, String label) {
        // Inclusive range, for example 1 to 12 gives 12 items.
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = (from + i) + label;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(year.getContext(), items);
        adapter.setTextSize(textSize);
        return adapter;
    }

    private void updateDays() {
        int old = day.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // Clears all fields, including time and day, so the set below fully determines the date.
        calendar.clear();
        // Example: index 100 and month index 1 give February 2000, for which getActualMaximum
        // returns 29.
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        day.setViewAdapter(adapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
        // Restores the previous day index on the new list.
        day.setCurrentItem(old);
    }

    public String getTime() {
        // Converts the indexes back to one-based month and day, zero-padded, for example
        // "2000-02-09".
        return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1);
    }
}
