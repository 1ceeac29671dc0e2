/*
 * Robolectric tests for the load page that BaseActivity and BaseFragment share. The page shows a
 * loading view while data loads off the main thread, then an error, empty or content view, and a
 * tap on the error or empty view retries. Probe subclasses return whatever state the static fields
 * set, and a latch lets a test hold a load open to observe the loading view. The states asserted
 * are 1 while loading, 3 for error, 4 for empty and 5 for content.
 */
package com.example.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.LoadPageHelper.LoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoadPageTest {

    /**
     * The state both probes report on their next load. It is volatile because the activity probe
     * reads it on a background thread.
     */
    static volatile LoadState next;
    /**
     * Set by the activity probe on each load, recording whether the load ran on the main looper.
     */
    static volatile boolean loadedOnMain;
    /**
     * Blocks the activity probe's load until counted down. It starts at count 0, so tests that
     * never replace it load without waiting.
     */
    static volatile CountDownLatch gate = new CountDownLatch(0);

    public static class ProbeActivity extends BaseActivity {
        @Override
        public void initContentView() {
            setContentView(R.layout.aty_model);
        }

        @Override
        protected void initViewsFrom(View rootView) {
        }

        @Override
        protected void initTitleBar() {
            titleView.setText("probe");
        }

        @Override
        protected View createContentView() {
            TextView v = new TextView(this);
            v.setText("content");
            return v;
        }

        @Override
        protected View createFooterView() {
            return null;
        }

        @Override
        protected LoadState getLoadPageState() {
            // Recorded before blocking, so the value is in place while the load is still in
            // progress.
            loadedOnMain = Looper.myLooper() == Looper.getMainLooper();
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return next;
        }
    }

    public static class ProbeFragment extends BaseFragment {
        @Override
        protected View createSuccessView() {
            return new TextView(getActivity());
        }

        @Override
        protected LoadState getPageState() {
            // There is no latch here, so the fragment's load completes as soon as its worker runs.
            return next;
        }
    }

    /**
     * Polls up to 200 times at 10 ms, idling the main looper so results posted from the worker are
     * applied. It then idles once more and fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the single visible child of the load page, or null when none is visible; two visible
     * children fail the test.
     */
    static View shownChild(LoadPageHelper page) {
        View shown = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("one page at a time", shown);
                shown = page.getChildAt(i);
            }
        }
        return shown;
    }

    static String text(View v) {
        // The content view is the TextView itself; any other view is searched for tvEmpty, and a
        // view without it gives an empty string.
        TextView t = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.tvEmpty);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Shows the error view first, then a tap retries and the content appears.
     */
    @Test
    public void errorPageThenTapRetriesToContent() throws Exception {
        next = LoadState.ERROR;
        gate = new CountDownLatch(1);
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // The latch is still closed, so idling only settles the UI while the load stays blocked
        // and the loading view must be showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.loadPage.state);
        assertTrue(((ViewGroup) shownChild(a.loadPage)).getChildAt(0) instanceof ProgressBar);
        gate.countDown();
        waitFor(() -> a.loadPage.state == 3);
        // Read after the load has finished, so the value reflects the background call.
        assertFalse("load() runs off the main thread", loadedOnMain);
        View error = shownChild(a.loadPage);
        assertEquals("加载失败，点击重试", text(error));
        // The title bar is set up even though the page ended in an error.
        assertEquals("probe", a.titleView.getText().toString());

        next = LoadState.SUCCESS;
        gate = new CountDownLatch(1);
        // Clicking the error view starts a new load at once, which shows as state 1 before the
        // latch opens.
        error.performClick();
        assertEquals(1, a.loadPage.state);
        gate.countDown();
        waitFor(() -> a.loadPage.state == 5);
        assertEquals("content", text(shownChild(a.loadPage)));
    }

    /**
     * The empty view comes from a layout that contains tvEmpty. Tapping it reloads, this time into
     * the error view.
     */
    @Test
    public void emptyPageFallsBackToLayoutAndRetries() throws Exception {
        next = LoadState.EMPTY;
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        waitFor(() -> a.loadPage.state == 4);
        View empty = shownChild(a.loadPage);
        assertNotNull(empty.findViewById(R.id.tvEmpty));

        next = LoadState.ERROR;
        empty.performClick();
        waitFor(() -> a.loadPage.state == 3);
        assertEquals("加载失败，点击重试", text(shownChild(a.loadPage)));
    }

    @Test
    public void backButtonFinishes() {
        next = LoadState.SUCCESS;
        ProbeActivity a = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // BaseActivity shows the back button and wires it to finish the activity.
        View back = a.findViewById(R.id.ibBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fragmentShowsThePageItsCallbackSet() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProbeFragment f = new ProbeFragment();
        // commitNow attaches the fragment synchronously, so its load page exists before reload is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        next = LoadState.SUCCESS;
        f.reload();
        waitFor(() -> f.loadPage.state == 5);

        // Setting the state directly and then calling showLoadPageState switches views without any
        // load, here to the empty view.
        f.loadState = 4;
        f.showLoadPageState();
        View empty = shownChild(f.loadPage);
        assertNotNull(empty.findViewById(R.id.tvEmpty));

        next = LoadState.SUCCESS;
        // Tapping the empty view reloads, and because next is SUCCESS the content view comes back.
        empty.performClick();
        waitFor(() -> f.loadPage.state == 5);
    }
}
