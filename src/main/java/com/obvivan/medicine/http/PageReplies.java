package com.obvivan.medicine.http;

/**
 * A list screen's page requests: the reply to a page asked for before the screen's latest refresh
 * is dropped, so a stale page is not added to the new list.
 */
public class PageReplies {
    private int refreshes = 0;

    /** The list starts again: replies to the pages asked for until now are dropped. */
    public void refresh() {
        refreshes++;
    }

    /** The callback of a page asked for now: hands the reply on to the screen unless a refresh came after it. */
    public RequestCallback callback(final RequestCallback screen) {
        // Taken when the callback is made, not when the reply arrives. Call refresh() before
        // making the callback for the refresh's own first page, or that page is dropped too.
        final int sentAt = refreshes;
        return new RequestCallback() {
            @Override
            public void onSuccess(Object res, int requestCode) {
                // For example, a refresh makes the count 1 and page 3 is asked for at 1. Another
                // refresh makes it 2, so page 3's reply is dropped.
                if (sentAt == refreshes)
                    screen.onSuccess(res, requestCode);
            }

            @Override
            public void onComplete(int requestCode) {
                // Dropped too, so a stale page never runs the screen's end-of-loading code.
                if (sentAt == refreshes)
                    screen.onComplete(requestCode);
            }

            @Override
            public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
                if (sentAt == refreshes)
                    screen.onError(requestCode, ex, isOnCallback);
            }
        };
    }
}
