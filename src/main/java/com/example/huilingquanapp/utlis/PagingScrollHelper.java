package com.example.huilingquanapp.utlis;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves a horizontally paged list one page per swipe and reports the page it settles on.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private onPageChangeListener listener;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getWidth() > 0 && listener != null) {
                    listener.onPageChange(Math.round(view.computeHorizontalScrollOffset() / (float) view.getWidth()));
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    /** Snaps to pages of the layout manager now set on the list. */
    public void updateLayoutManger() {
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
