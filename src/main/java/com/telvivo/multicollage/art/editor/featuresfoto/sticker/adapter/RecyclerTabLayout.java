/*
 * Draws a horizontal row of tabs from a RecyclerTabLayout.Adapter and keeps one marked tab in step
 * with that adapter's ViewPager. setUpWithAdapter binds the adapter and registers a page listener,
 * and each page event is routed to setIndicatorPosition. That method stores the new index in the
 * adapter, rebinds the old and new tabs, scrolls to the new one and asks for a redraw. onDraw then
 * paints a bar under the tab view at that index. The marked index lives in the adapter, so binding
 * code can read it through getCurrentIndicatorPosition.
 */
package com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.multicollage.art.R;

/** A horizontal tab strip for a ViewPager: an indicator line marks the current tab and follows the pager. */
public class RecyclerTabLayout extends RecyclerView {

    /** The tabs: one per pager page; knows the pager and the marked tab. */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        protected final ViewPager viewPager;
        /**
         * Written only by RecyclerTabLayout.setIndicatorPosition; it starts at 0, the first tab.
         */
        private int indicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return indicatorPosition;
        }
    }

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * With the default 0.6, a drag marks the next tab once the pager is more than 60% of the way
     * to it.
     */
    private float positionThreshold = 0.6f;
    private Adapter<?> tabAdapter;

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.sticker_tab_indicator));
        // Three dp in pixels: for example, 9 px at density 3.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        // Makes onDraw run for this view group, so the indicator bar gets painted.
        setWillNotDraw(false);
    }

    /** Shows the adapter's tabs and lets the indicator follow the adapter's pager. */
    public void setUpWithAdapter(Adapter<?> adapter) {
        tabAdapter = adapter;
        setAdapter(adapter);
        adapter.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Kept so that onPageScrolled can tell a finger drag from settling.
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setIndicatorPosition(adapter.viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragged, the indicator moves past the threshold.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    // For example, at position 2 an offset of 0.7 marks tab 3 and an offset of 0.4
                    // marks tab 2. Settling scrolls are ignored; onPageSelected and the idle state
                    // set the final tab.
                    setIndicatorPosition(positionOffset > positionThreshold ? position + 1 : position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setIndicatorPosition(position);
            }
        });
        // Marks the pager's current page at once, before any page event arrives.
        setIndicatorPosition(adapter.viewPager.getCurrentItem());
    }

    /** The share of a page (0..1) the pager must be dragged past before the indicator moves on. */
    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    private void setIndicatorPosition(int position) {
        int old = tabAdapter.indicatorPosition;
        // An unchanged index returns early, so no rebind, scroll or redraw takes place.
        if (old == position) {
            return;
        }
        tabAdapter.indicatorPosition = position;
        // Both the old and the new tab are rebound, so each one's selected state is bound again.
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        scrollToPosition(position);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a laid-out tab has a view, so no bar is drawn while the marked tab is scrolled out
        // of sight.
        View tab = tabAdapter == null ? null : getLayoutManager().findViewByPosition(tabAdapter.indicatorPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                    indicatorPaint);
        }
    }
}
