// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): holds one content view; a
// pull down while the content is at its top refreshes, and a pull up or a scroll that reaches the
// end of the content loads more. Each stays in its state until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View scrollTarget;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollTarget = findScrollable(getChildAt(0));
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
                }
            });
        } else if (scrollTarget instanceof NestedScrollView) {
            ((NestedScrollView) scrollTarget).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !v.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view == null || view instanceof ScrollingView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = scrollTarget != null ? scrollTarget : getChildAt(0);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && target != null) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !target.canScrollVertically(-1) && refreshListener != null && state == RefreshState.None) {
                // Refresh starts as soon as the move passes the touch slop, where the library
                // waits for the pull to be released past the header's height.
                state = RefreshState.Refreshing;
                refreshListener.onRefresh(this);
                return true;
            }
            if (dy < -touchSlop && !target.canScrollVertically(1) && loadMoreListener != null && state == RefreshState.None) {
                loadMore();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only takes the touch and never drags the content, unlike the library, which moves it and
        // shows a header or footer during the pull.
        return true;
    }

    private void loadMore() {
        if (loadMoreListener != null && state == RefreshState.None) {
            state = RefreshState.Loading;
            loadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Goes back to None at once, where the library first plays its finish animation.
        if (state == RefreshState.Refreshing) state = RefreshState.None;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) state = RefreshState.None;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
