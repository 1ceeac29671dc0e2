/*
 * Unit-tests the custom widgets on a plain Activity with a bare Application: the pull-to-refresh
 * layout and its list, the wheel and date pickers, and the confirm, alert and action-sheet
 * dialogs. Each test builds the widget by hand and drives it with synthetic touches or clicks.
 * Every listener appends a string to calls, so the order and number of callbacks can be checked in
 * one comparison.
 */
package com.ralmerex.myview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.WheelAddressView;
import com.ralmerex.myview.wheelcity.adapter.ArrayWheelAdapter;
import com.ralmerex.myview.wheelview.WheelTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyViewTest {
    private Activity activity;
    /**
     * Callback log; JUnit builds a new test instance per test, so it starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one gesture at x 50. The first y is ACTION_DOWN, the last is ACTION_UP and any in
     * between are ACTION_MOVE, spaced 10 ms apart. With a single y only DOWN is sent.
     */
    private static void touch(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
        }
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; returns null when none
     * does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Puts the list, with three rows, inside a new layout whose listeners log "refresh" and
     * "load". It sets the layout as content and idles so layout has run before any touch.
     */
    private PullToRefreshLayout pullLayout(PullableListView list) {
        PullToRefreshLayout layout = new PullToRefreshLayout(activity, null);
        layout.setOnRefreshListener(l -> calls.add("refresh"));
        list.setOnLoadListener(l -> calls.add("load"));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        idle();
        return layout;
    }

    @Test
    public void pullDownRefreshesOnlyPastTheDistanceAndFinishResets() {
        PullToRefreshLayout layout = pullLayout(new PullableListView(activity, null));
        // The first child is the header; its text and height reflect the pull state.
        TextView head = (TextView) layout.getChildAt(0);
        // A 30-pixel pull that drifts back stays short of the refresh distance, so nothing is
        // called and the header stays collapsed.
        touch(layout, 10, 40, 20);
        assertTrue(calls.isEmpty());
        assertEquals(0, head.getLayoutParams().height);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Pulling to y 400 passes the distance, and the header asks for release before the finger
        // lifts.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
        assertEquals("释放立即刷新", head.getText().toString());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals("[refresh]", calls.toString());
        assertEquals("正在刷新...", head.getText().toString());
        // A second pull while refreshing adds no further call.
        touch(layout, 10, 400, 400);
        assertEquals(1, calls.size());
        // Finishing with 1 shows the failure text. One second later the header is back to its idle
        // text and zero height.
        layout.refreshFinish(1);
        assertEquals("刷新失败", head.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("下拉刷新", head.getText().toString());
        assertEquals(0, head.getLayoutParams().height);
    }

    @Test
    public void pullUpLoadsOnceUntilFinishedAndOnlyWithMoreData() {
        PullableListView list = new PullableListView(activity, null);
        PullToRefreshLayout layout = pullLayout(list);
        // Two upward drags give only one load, because another waits for finishLoadMore.
        touch(layout, 300, 200, 100);
        touch(layout, 300, 200, 100);
        assertEquals("[load]", calls.toString());
        list.finishLoadMore();
        // With hasMoreData false no load fires; setting it true again allows the next one.
        list.setHasMoreData(false);
        touch(layout, 300, 200, 100);
        assertEquals(1, calls.size());
        list.setHasMoreData(true);
        touch(layout, 300, 200, 100);
        assertEquals(2, calls.size());
    }

    @Test
    public void wheelReportsChangesOnlyWhenTheItemMoves() {
        WheelAddressView wheel = new WheelAddressView(activity, null);
        wheel.addChangingListener((w, o, n) -> calls.add(o + ">" + n));
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, CityData.provinces));
        wheel.setCurrentItem(0);
        wheel.setCurrentItem(0);
        // Expected log traced: the first set goes from -1 to 0, repeating 0 is silent, and 99
        // lands on 3. A downward drag of three row heights then steps 3>2>1>0 one item at a time.
        // A new adapter resets the wheel to -1, so setting 0 reports again.
        wheel.setCurrentItem(99);
        int h = wheel.getChildAt(0).getLayoutParams().height;
        touch(wheel, 200, 200 + h, 200 + 3 * h);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, CityData.cities[2]));
        wheel.setCurrentItem(0);
        assertEquals("[-1>0, 0>3, 3>2, 2>1, 1>0, -1>0]", calls.toString());
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void timePickerKeepsTheDayWithinTheMonth() {
        View view = activity.getLayoutInflater().inflate(R.layout.timepicker, null);
        WheelTimePicker picker = new WheelTimePicker(view);
        picker.screenHeight = 800;
        // The month argument 1 shows as February, and the 29th exists in 2024.
        picker.initDatePicker(2024, 1, 29);
        assertEquals("2024-02-29", picker.getTime());
        ((WheelAddressView) view.findViewById(R.id.year)).setCurrentItem(2023 - 1900);
        assertEquals("2023-02-28", picker.getTime());
    }

    @Test
    public void confirmDialogButtonsCallOnlyTheConfirmListener() {
        new ConfirmDialog(activity).builder().setMessage("确定删除？").setOnConfirmListener(v -> calls.add("ok")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses without calling the listener; the positive button calls it
        // and then dismisses.
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
        new ConfirmDialog(activity).builder().setMessage("m").setOnConfirmListener(v -> calls.add("ok")).show();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals("[ok]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogAndActionSheetCallTheChosenListener() {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity).builder().setTitle("t").setView(new View(activity))
                .setNegativeButton("取消", v -> calls.add("cancel"));
        builder.setPositiveButton("保存", v -> calls.add("save"));
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The save button is found by its label; clicking it logs save and closes the dialog.
        find(dialog.getWindow().getDecorView(), "保存").performClick();
        assertFalse(dialog.isShowing());
        new ActionSheet(activity).builder().setTitle("请选择操作")
                .addSheetItem("男", ActionSheet.SheetColor.Black, w -> calls.add("male" + w))
                .addSheetItem("女", ActionSheet.SheetColor.Black, w -> calls.add("female" + w)).show();
        dialog = ShadowDialog.getLatestDialog();
        // Picking the second sheet item passes 1 to its callback, giving female1 after save.
        find(dialog.getWindow().getDecorView(), "女").performClick();
        assertEquals("[save, female1]", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
