package com.obvivan.medicine.ui.widget.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for the next page when it is scrolled to its last item, while the
 * owner says there is more and no page is loading.
 */
public class PagingListView extends ListView {

    public interface PagingableListener {
        void onLoadMore();
    }

    private PagingableListener pagingableListener;
    private boolean hasMore = true;
    private boolean loading;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly at the bottom; the loading flag holds further
                // requests. An empty list never triggers loading here, so the first page must be
                // asked for by the owner.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    /** Asks the listener for the next page unless one is loading or there is no more. */
    public void loadMore() {
        if (hasMore && !loading && pagingableListener != null) {
            // Set before the callback so a request made from inside onLoadMore is ignored.
            loading = true;
            pagingableListener.onLoadMore();
        }
    }

    public void setPagingableListener(PagingableListener listener) {
        this.pagingableListener = listener;
    }

    /** Called by the owner when a page arrived: whether more pages may follow. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The only place loading is cleared: the owner must call this after every page, failed
        // ones included, or paging stops.
        this.loading = false;
    }
}
