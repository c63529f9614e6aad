/*
 * Stand-in for CirclePageIndicator (com.hhl.recyclerviewindicator, not served by the registries):
 * one dot per page of a horizontal grid RecyclerView, the current page filled.
 */
package com.hhl.recyclerviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageColumn = 1;
    private int currentPage;
    private OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int width = rv.getWidth();
                int page = width == 0 ? 0 : (rv.computeHorizontalScrollOffset() + width / 2) / width;
                if (page != currentPage) {
                    currentPage = page;
                    if (listener != null) listener.onPageSelected(page);
                    invalidate();
                }
            }
        });
        invalidate();
    }

    public void setPageColumn(int column) {
        pageColumn = column;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return 0;
        int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int pageSize = rows * pageColumn;
        return (recyclerView.getAdapter().getItemCount() + pageSize - 1) / pageSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float radius = getHeight() / 4f;
        float start = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.rgb(0, 121, 107) : Color.GRAY);
            canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
