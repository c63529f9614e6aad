/*
 * Built on a plain LinearLayoutManager and PagerSnapHelper instead of the library's own layout
 * manager, so its options such as item transformers and orientation are absent.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.yarolegovich:discrete-scrollview: a horizontal RecyclerView that snaps one item
 * into the centre and reports scroll start, progress and end to its ScrollStateChangeListeners
 * with the holder of the current item and its adapter position.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = 0;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    ViewHolder holder = getViewHolder(currentPosition);
                    for (ScrollStateChangeListener l : scrollStateChangeListeners) {
                        l.onScrollStart(holder, currentPosition);
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(getLayoutManager());
                    if (snapped == null) {
                        return;
                    }
                    currentPosition = getChildAdapterPosition(snapped);
                    ViewHolder holder = getChildViewHolder(snapped);
                    for (ScrollStateChangeListener l : scrollStateChangeListeners) {
                        l.onScrollEnd(holder, currentPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View snapped = snapHelper.findSnapView(getLayoutManager());
                if (snapped == null || dx == 0 || getViewHolder(currentPosition) == null) {
                    return; // the library keeps the current item laid out while it scrolls
                }
                int newPosition = getChildAdapterPosition(snapped);
                // Only -1, 0 or 1 here, where the library passes the fraction scrolled, a value
                // between -1 and 1.
                float progress = newPosition == currentPosition ? 0f : (newPosition > currentPosition ? 1f : -1f);
                for (ScrollStateChangeListener l : scrollStateChangeListeners) {
                    l.onScroll(progress, currentPosition, newPosition,
                            getViewHolder(currentPosition), getChildViewHolder(snapped));
                }
            }
        });
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void removeScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    public ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {

        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
