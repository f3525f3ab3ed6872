/*
 * Builds a 480 x 800 RecyclerView by hand inside an activity and checks SimpleAdapter,
 * AddItemListener and GroupDecoration against real laid-out children. Each test sets data and
 * forces a layout pass with layout(). It then reads rows by child index, sends taps as raw touch
 * events, or draws into a bitmap canvas before reading the group head. A child index equals the
 * adapter position only while the list sits at its top, and every row-text and tap assertion
 * relies on that.
 */
package com.telrera.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.group.GroupDecoration;
import com.telrera.recyclerview.group.GroupHeadLayout;
import com.telrera.recyclerview.group.GroupListener;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list rules the screens rest on: rows bound from the adapter's data, a tap reaching the
 * ItemCallback with the row's position, and day groups that start where the key changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SimpleAdapterTest {

    /**
     * Pixel height of each day title view. It is also the top decoration height expected above the
     * first row of each group.
     */
    private static final int GROUP_ITEM_HEIGHT = 30;

    private Activity activity;
    private FrameLayout root;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The recycler and the content root get a fixed size, so measure and layout give the same
        // bounds on every run.
        root.addView(recyclerView, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
    }

    /**
     * Each row shows item + "#" + position, so one text check covers both the bound data and the
     * position passed to convert. For example, the third row reads "晚餐#2".
     */
    private SimpleAdapter<String> textAdapter(List<String> data) {
        return new SimpleAdapter<String>(android.R.layout.simple_list_item_1, data) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull String item, int position) {
                TextView text = holder.getView(android.R.id.text1);
                text.setText(item + "#" + position);
            }
        };
    }

    /**
     * Runs queued main-thread work such as adapter updates, then measures and lays out the root at
     * exactly 480 x 800 so the recycler creates and places its children.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * index is a child index, not an adapter position.
     */
    private String rowText(int index) {
        return ((TextView) recyclerView.getChildAt(index).findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * Child left and top are relative to the recycler, so the centre point is already in the
     * coordinates dispatchTouchEvent expects. A down and an up 50 ms apart at one point make a tap
     * with no movement.
     */
    private void tap(View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void rowsShowTheirDataAndATapReachesTheCallbackWithThatRowsPosition() {
        final List<RecyclerView.ViewHolder> tappedHolders = new ArrayList<>();
        final List<Integer> tappedPositions = new ArrayList<>();
        // The listener is attached through its constructor alone; the instance isn't kept.
        new AddItemListener(recyclerView, new ItemCallback() {
            @Override
            public void onClick(@NonNull RecyclerView.ViewHolder holder, int dataPosition) {
                tappedHolders.add(holder);
                tappedPositions.add(dataPosition);
            }
        });
        SimpleAdapter<String> adapter = textAdapter(Arrays.asList("早餐", "午餐", "晚餐"));
        recyclerView.setAdapter(adapter);
        layout();

        // All three rows fit within 800 px, so each has a child view.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("早餐#0", rowText(0));
        assertEquals("晚餐#2", rowText(2));

        tap(recyclerView.getChildAt(1));
        assertEquals(Arrays.asList(1), tappedPositions);
        // The holder passed to onClick is the one bound to the tapped child.
        assertSame(recyclerView.getChildAt(1), tappedHolders.get(0).itemView);

        // New data replaces the rows; null empties the list.
        adapter.setDatas(new ArrayList<>(Arrays.asList("工资", "红包")));
        // After new data the second row shows "红包#1", and tapping the first row appends position 0
        // after the earlier 1.
        layout();
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("红包#1", rowText(1));
        tap(recyclerView.getChildAt(0));
        assertEquals(Arrays.asList(1, 0), tappedPositions);

        // null data leaves the adapter with no rows, so layout keeps no children.
        adapter.setDatas(null);
        layout();
        assertEquals(0, recyclerView.getChildCount());
    }

    @Test
    public void groupsStartWhereTheDayChangesAndTheHeadShowsTheTopRowsGroup() {
        // 28 rows whose day groups start at positions 0, 2, 3, 6, 10, 14, 16, 20 and 24.
        final List<String> days = Arrays.asList("1日", "1日", "2日", "3日", "3日", "3日",
                "4日", "4日", "4日", "4日", "5日", "5日", "5日", "5日", "6日", "6日",
                "7日", "7日", "7日", "7日", "8日", "8日", "8日", "8日", "9日", "9日", "9日", "9日");
        // A one-element array lets the anonymous listener store the last position passed to
        // changeGroupHeadView; -1 means it was never called.
        final int[] headPosition = {-1};
        // The head sits in the same FrameLayout as the recycler and is added after it, so it is
        // drawn on top.
        GroupHeadLayout head = new GroupHeadLayout(activity);
        root.addView(head, new FrameLayout.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addItemDecoration(new GroupDecoration(head, new GroupListener() {
            @Override
            public int getGroupItemLevelNum() {
                return 1;
            }

            @Override
            public boolean isCreateGroupItemView(int itemPosition) {
                // A group starts at position 0, or where the day differs from the previous row's.
                // Position 2 ("2日" after "1日") starts one, while position 1 does not. The size
                // check makes positions past the last row return false instead of reading beyond
                // the list.
                return itemPosition == 0 || (itemPosition < days.size()
                        && !days.get(itemPosition).equals(days.get(itemPosition - 1)));
            }

            @Override
            public View getGroupItemView(ViewGroup parent, int groupLevel, int itemPosition) {
                // Every title view is a TextView GROUP_ITEM_HEIGHT px high and as wide as its
                // parent.
                TextView view = new TextView(activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GROUP_ITEM_HEIGHT));
                return view;
            }

            @Override
            public void changeGroupItemView(View groupItemView, int groupLevel, int itemPosition) {
                ((TextView) groupItemView).setText(days.get(itemPosition));
            }

            @Override
            public View getGroupHeadView(ViewGroup parent, int groupLevel, int itemPosition) {
                // The head uses the same kind of view as the in-list titles.
                return getGroupItemView(parent, groupLevel, itemPosition);
            }

            @Override
            public void changeGroupHeadView(View groupHeadView, int groupLevel, int itemPosition) {
                // Records which group start position the head is showing, then sets its text the
                // same way as an in-list title.
                headPosition[0] = itemPosition;
                changeGroupItemView(groupHeadView, groupLevel, itemPosition);
            }

            @Override
            public boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView() {
                return true;
            }

            @Override
            public boolean isGroupItemTypeMoreOne() {
                return false;
            }
        }));
        recyclerView.setAdapter(textAdapter(days));
        layout();

        // Space for a day title sits above the first row of each day only.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Rows 0 to 6 hold 1日, 1日, 2日, 3日, 3日, 3日 and 4日, so only rows 0, 2, 3 and 6 start a group
        // and get the title space.
        int[] expected = {GROUP_ITEM_HEIGHT, 0, GROUP_ITEM_HEIGHT, GROUP_ITEM_HEIGHT, 0, 0, GROUP_ITEM_HEIGHT};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], layoutManager.getTopDecorationHeight(recyclerView.getChildAt(i)));
        }

        // The head is read only after the recycler has drawn. Row 0 is at the top, so the head
        // shows the first group.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        recyclerView.draw(canvas);
        assertEquals(0, headPosition[0]);
        assertEquals(1, head.getChildCount());
        assertEquals("1日", ((TextView) head.getChildAt(0)).getText().toString());

        // With row 5 (the third "3日") at the top, the head shows the group that began at row 3.
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(5, 0);
        layout();
        recyclerView.draw(canvas);
        assertEquals(3, headPosition[0]);
        assertEquals("3日", ((TextView) head.getChildAt(0)).getText().toString());
    }
}
