/*
 * Forwards adapter data-set events to a HorizontialListView: a change sets its dataChanged flag
 * under the view's lock, an invalidation calls its reset, and both then redraw and request a new
 * layout.
 */
package com.meltavex.stage.views;

import android.database.DataSetObserver;

class HorizontialListViewDataObserver extends DataSetObserver {

    final HorizontialListView owner;

    HorizontialListViewDataObserver(HorizontialListView listView) {
        owner = listView;
    }

    @Override
    public void onChanged() {
        synchronized (owner) {
            owner.dataChanged = true;
        }
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        owner.reset();
        owner.invalidate();
        owner.requestLayout();
    }

}
