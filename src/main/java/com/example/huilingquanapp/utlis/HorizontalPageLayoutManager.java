/*
 * Lays items out in pages side by side, rows × columns cells per page, filled row by row. offsetX
 * is the only scroll state. Each layout and each scroll clamps or moves it, then fill() detaches
 * every view and adds back only the cells that overlap the visible width. The same geometry
 * answers computeScrollVectorForPosition for smooth scrolling and the isLast* questions a page
 * decoration asks.
 */
package com.example.huilingquanapp.utlis;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in horizontal pages of rows x columns cells, each page as wide as the list.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge,
        RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final int rows;
    private final int columns;
    private final int pageSize;
    /**
     * Horizontal scroll in pixels from the left edge of the first page, kept between 0 and
     * maxOffset().
     */
    private int offsetX = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.pageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        // Ceiling division gives the page count. For example, 11 items at 10 per page make 2
        // pages.
        int pages = (getItemCount() + pageSize - 1) / pageSize;
        // The left edge of the last page. Two pages at 1000 px gives 1000. No items gives max(0,
        // -width), which is 0.
        return Math.max(0, (pages - 1) * pageWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps again in case items were removed or the width shrank since the last scroll.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every view goes to scrap first, so cells no longer on screen are left for the recycler
        // to reuse.
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        // An empty list or an unmeasured width draws nothing.
        if (getItemCount() == 0 || width <= 0) return;
        // Integer division drops leftover pixels. A width of 1000 with 3 columns gives cells of
        // 333 px and leaves 1 px unused.
        int itemWidth = width / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int inPage = i % pageSize;
            // With 2 rows, 5 columns and a width of 1000, cells are 200 px. Item 12 is on page 1
            // as cell 2, so left = 1000 + 400 - offsetX.
            int left = (i / pageSize) * width + (inPage % columns) * itemWidth - offsetX;
            // Cells wholly left or right of the visible width are skipped. Every position is still
            // visited on each fill.
            if (left + itemWidth <= 0 || left >= width) continue;
            // The row inside the page: cell 7 of a 5-column page sits in row 1.
            int top = (inPage / columns) * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            // Padding shifts the cell into the content area.
            layoutDecorated(view, getPaddingLeft() + left, getPaddingTop() + top,
                    getPaddingLeft() + left + itemWidth, getPaddingTop() + top + itemHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the new offset. From offsetX 900 with dx 300 and maxOffset 1000, the target is
        // 1000 and only 100 is consumed, which tells the RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the position's page. The layout pass that follows clamps it to
        // maxOffset().
        offsetX = (position / pageSize) * pageWidth();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters here: -1, 0 or 1 toward the target's page.
        return new PointF(Integer.signum((targetPosition / pageSize) * pageWidth() - offsetX), 0);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The range covers every page's width: the last page's start plus one page.
        return maxOffset() + pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public boolean isLastColumn(int position) {
        // Pages hold whole rows, so position % columns is the column on every page.
        return position % columns == columns - 1;
    }

    @Override
    public boolean isLastRow(int position) {
        // The row inside the item's own page.
        return (position % pageSize) / columns == rows - 1;
    }

    @Override
    public boolean isPageLast(int position) {
        // True only for the final cell of a full page. The last item of a partly filled page gives
        // false.
        return (position + 1) % pageSize == 0;
    }
}
