/*
 * Exercises shared library code directly, without going through the app's screens. The date-picker
 * test shows each picker kind in a plain frame and counts its wheels by walking the view tree. The
 * list tests fill a RecyclerView with ten 100-pixel items through the custom layout manager. They
 * read back each child's adapter position and offset as one string, so scrolling, shrinking and
 * flinging can be compared exactly. The last two tests check the bitmap compressor's size target
 * and the countdown formatter.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.HorizonTalPageLayoutManage.MyLayoutManager;
import com.common.HorizonTalPageLayoutManage.MyRecyclerView;
import com.common.dialog.DatePickerDialogUtil;
import com.common.util.BitmapUtils;
import com.zalnovio.photo.util.CountTimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {
    /**
     * Walks the tree depth first and collects every NumberPicker in layout order. A picker's own
     * children are not searched.
     */
    private void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
    }

    private List<NumberPicker> wheels(View view) {
        // A fresh list per call means repeated counts on the same decor never add up across calls.
        List<NumberPicker> found = new ArrayList<>();
        wheels(view, found);
        return found;
    }

    @Test
    public void datePickersShowTheColumnsOfTheirType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout decor = new FrameLayout(activity);
        activity.setContentView(decor);
        DatePickerDialogUtil util = DatePickerDialogUtil.getInstance();
        // Sets the range the first date wheel is checked against below, years 2020 to 2030.
        util.initDatePicker(2020, 0, 1, 2030, 11, 31);
        OnTimeSelectListener listener = (date, v) -> {
        };
        TimePickerView[] pickers = {util.showDatePicker(activity, decor, listener, true, false), util.showDateTimePicker(activity, decor, listener, true, false),
                util.showDateTimePicker2(activity, decor, listener, true, false), util.showTimePicker(activity, decor, listener, true, false),
                util.showRadomTimePicker(activity, true, false, true, false, decor, listener, true, false)};
        // The expected wheel count for each picker in the array above, in the same order.
        int[] columns = {3, 2, 5, 3, 2};
        NumberPicker[] first = new NumberPicker[pickers.length];
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].show();
            // Each picker is dismissed before the next one is shown, and the decor must then be
            // empty, so a count only ever sees the current picker.
            assertEquals(columns[i], wheels(decor).size());
            first[i] = wheels(decor).get(0);
            pickers[i].dismiss();
            assertEquals(0, decor.getChildCount());
        }
        // The date picker's first wheel spans the configured years. The fourth picker's first
        // wheel ends at 23, and the fifth picker's ends at 12.
        assertEquals(2020, first[0].getMinValue());
        assertEquals(2030, first[0].getMaxValue());
        assertEquals(23, first[3].getMaxValue());
        assertEquals(12, first[4].getMaxValue());

        // With the last two flags swapped the picker is shown in a dialog instead of the decor, so
        // its wheels are counted in the dialog's window.
        util.showDateTimePicker2(activity, decor, listener, false, true).show();
        assertEquals(5, wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size());
    }

    /**
     * Item count read by the adapter on every getItemCount call. JUnit makes a new test instance
     * per test, so each test starts at 10, and the shrink test changes it mid-test.
     */
    private int items = 10;

    /**
     * Uses the custom layout manager with 100×100 items and lays the view out at 200×300, so
     * exactly three rows fill it.
     */
    private void column(RecyclerView recycler) {
        recycler.setLayoutManager(new MyLayoutManager());
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        recycler.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 200, 300);
    }

    /** The adapter positions and tops of the shown items. */
    private String shown(RecyclerView recycler) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Each entry reads position@left,top, with entries separated by spaces.
            s.append(recycler.getChildAdapterPosition(child)).append('@').append(child.getLeft()).append(',').append(child.getTop()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void layoutManagerShowsOneColumnAndScrollsWithinBounds() {
        RecyclerView recycler = new RecyclerView(app);
        column(recycler);
        assertEquals("0@0,0 1@0,100 2@0,200", shown(recycler));
        // A 150-pixel scroll moves item 0 out of view and puts item 1 at 100 - 150 = -50.
        recycler.scrollBy(0, 150);
        assertEquals("1@0,-50 2@0,50 3@0,150 4@0,250", shown(recycler));
        // Scrolling is clamped at both ends. Ten 100-pixel items in a 300-pixel view allow at most
        // 1000 - 300 = 700, which puts item 7 at the top, and scrolling back stops at 0.
        recycler.scrollBy(0, 5000);
        assertEquals("7@0,0 8@0,100 9@0,200", shown(recycler));
        recycler.scrollBy(0, -5000);
        assertEquals("0@0,0 1@0,100 2@0,200", shown(recycler));
        // scrolled to the end, then the list shrinks: the window moves back onto the content
        recycler.scrollBy(0, 5000);
        items = 4;
        recycler.getAdapter().notifyDataSetChanged();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 200, 300);
        // With 4 items the furthest offset becomes 400 - 300 = 100, so the window moves back and
        // item 1 sits at the top.
        assertEquals("1@0,0 2@0,100 3@0,200", shown(recycler));
    }

    private void fling(MyRecyclerView recycler, int fromY, int velocityY) {
        recycler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, fromY, 0));
        // The fling must report that it was handled. Idling the main looper for 600 ms and drawing
        // once then let its scroll run before positions are read.
        assertTrue(recycler.fling(0, velocityY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        recycler.draw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void recyclerViewFlingsFromTheTouchToTheBottomOrTop() {
        MyRecyclerView recycler = new MyRecyclerView(app);
        column(recycler);
        fling(recycler, 50, 5000);
        // The list ends scrolled by 250 pixels, with item 2 at 200 - 250 = -50. The reverse fling
        // brings it back to 150, with item 1 at 100 - 150 = -50.
        assertEquals("2@0,-50 3@0,50 4@0,150 5@0,250", shown(recycler));
        fling(recycler, 100, -5000);
        assertEquals("1@0,-50 2@0,50 3@0,150 4@0,250", shown(recycler));
    }

    @Test
    public void compressBitmapReachesItsTarget() {
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise, and so the compressed size, the same on every run. Random
        // opaque pixels leave PNG little to compress, which keeps the original well above the
        // target.
        Random random = new Random(1);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BitmapUtils.compressBitmap(noise, 40).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The 40 target is checked as at most 40 × 1024 bytes of PNG output.
        assertTrue(png.size() <= 40 * 1024);
        // A target the bitmap already meets returns the very same object.
        assertSame(noise, BitmapUtils.compressBitmap(noise, 1000));
    }

    @Test
    public void countTimeFormatsMinutesThenHours() {
        // Below 3600 seconds the format is mm:ss, so 605 s gives 10:05. From 3600 s hours are
        // added, so 36069 s = 10 h 1 min 9 s gives 10:01:09.
        assertEquals("00:00", CountTimeUtil.formatLongToTimeStr(0L));
        assertEquals("00:59", CountTimeUtil.formatLongToTimeStr(59L));
        assertEquals("10:05", CountTimeUtil.formatLongToTimeStr(605L));
        assertEquals("59:59", CountTimeUtil.formatLongToTimeStr(3599L));
        assertEquals("01:00:00", CountTimeUtil.formatLongToTimeStr(3600L));
        assertEquals("10:01:09", CountTimeUtil.formatLongToTimeStr(36069L));
    }
}
