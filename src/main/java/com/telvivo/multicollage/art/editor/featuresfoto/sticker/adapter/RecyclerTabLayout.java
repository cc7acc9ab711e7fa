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

/**
 * A horizontal tab strip over a ViewPager, built on RecyclerView: an indicator line marks the
 * current tab and follows the pager as it is dragged; the adapter's tabs move the pager.
 */
public class RecyclerTabLayout extends RecyclerView {

    /** The tabs of a RecyclerTabLayout: one per pager page; knows the pager and the marked tab. */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {
        protected final ViewPager viewPager;
        private int indicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return indicatorPosition;
        }
    }

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private float positionThreshold = 0.6f;
    private Adapter<?> tabAdapter;

    public RecyclerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.sticker_tab_indicator));
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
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
                scrollState = state;
                // A drag let go may settle back on the page it started from.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setIndicatorPosition(adapter.viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags, the indicator follows past the threshold; a settling
                // pager already told its page in onPageSelected.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    setIndicatorPosition(positionOffset > positionThreshold ? position + 1 : position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setIndicatorPosition(position);
            }
        });
        setIndicatorPosition(adapter.viewPager.getCurrentItem());
    }

    /**
     * The share of a page (0..1) the pager must be dragged past before the indicator moves to
     * the next tab.
     */
    public void setPositionThreshold(float positionThreshold) {
        this.positionThreshold = positionThreshold;
    }

    private void setIndicatorPosition(int position) {
        int old = tabAdapter.indicatorPosition;
        if (old == position) {
            return;
        }
        tabAdapter.indicatorPosition = position;
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        scrollToPosition(position);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabAdapter == null || getLayoutManager() == null) {
            return;
        }
        View tab = getLayoutManager().findViewByPosition(tabAdapter.indicatorPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                    indicatorPaint);
        }
    }
}
