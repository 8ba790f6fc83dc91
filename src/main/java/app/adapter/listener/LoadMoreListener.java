/*
 * No-argument callback for a load-more event.
 */
package app.adapter.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
