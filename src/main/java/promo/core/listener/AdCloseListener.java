package promo.core.listener;

/**
 * Called when a shown ad has been closed, so the caller can go on.
 */
public interface AdCloseListener {
    void onAdClosed();
}
