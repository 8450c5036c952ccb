package library.core.data;

import java.util.List;

/** Receives the gift list once it has loaded. */
public interface GiftLoadListener {

    void onDataLoaded(List<GiftItem> items);
}
