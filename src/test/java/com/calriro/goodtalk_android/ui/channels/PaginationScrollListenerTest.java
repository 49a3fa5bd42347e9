/*
 * Drives a real RecyclerView with a PaginationScrollListener whose page callbacks are stubbed by
 * two fields. It checks that loadMoreItems runs only once the last row is reached and isLoading is
 * false.
 */
package com.calriro.goodtalk_android.ui.channels;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaginationScrollListenerTest {

    /**
     * Counts loadMoreItems calls.
     */
    private int mLoads;
    /**
     * Returned by isLoading, so the test can switch the loading state between scrolls.
     */
    private boolean mLoading;

    @Test
    public void asksForTheNextPageOnlyAtTheLastRowAndNotWhileLoading() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is 100 px tall, which the scroll distances below rely on.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 50 rows of 100 px make 5000 px of content, so at most 4000 px can be scrolled in
                // a 1000 px view.
                return 50;
            }
        });
        list.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                mLoads++;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return mLoading;
            }
        });
        // Sizes the list to 500 by 1000 px, so ten rows are visible at a time.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 1000);

        // Scrolling 2000 px shows rows 20 to 29, so the last row is not reached and nothing loads.
        list.scrollBy(0, 2000);
        assertEquals(0, mLoads);

        mLoading = true;
        // The scroll is clamped at 4000 px, which shows rows 40 to 49, but isLoading is true, so
        // no page is asked for.
        list.scrollBy(0, 10000);
        assertEquals(0, mLoads);

        mLoading = false;
        // Moving back 50 px leaves row 49 on screen, and with loading now false this scroll
        // triggers exactly one load.
        list.scrollBy(0, -50);
        assertEquals(1, mLoads);
    }
}
