/*
 * Feeds GestureDetector callbacks into a HorizontialListView: down and fling go to the view's own
 * methods, scrolls shift its nextX offset, and single taps are hit-tested against the visible
 * children to notify the item click and selection listeners.
 */
package com.meltavex.stage.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontialListViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HorizontialListView owner;

    HorizontialListViewGestureListener(HorizontialListView listView) {
        owner = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return owner.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // nextX is changed under the view's lock, as dataChanged is in the data observer; dragging
        // the finger left gives a positive distanceX and raises nextX.
        synchronized (owner) {
            owner.nextX += (int) distanceX;
        }
        owner.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // One Rect is reused for every child, and the loop stops at the first child whose bounds
        // contain the tap.
        Rect frame = new Rect();
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            frame.set(left, top, right, bottom);
            if (frame.contains((int) e.getX(), (int) e.getY())) {
                if (owner.onItemClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + i, so with leftViewIndex 4 the
                    // third child (i = 2) reports position 7.
                    owner.onItemClickListener.onItemClick(
                            owner,
                            child, owner.leftViewIndex + 1 + i, owner.adapter
                            .getItemId(owner.leftViewIndex + 1 + i));
                }
                if (owner.onItemSelectedListener != null) {
                    owner.onItemSelectedListener.onItemSelected(
                            owner,
                            child, owner.leftViewIndex + 1 + i, owner.adapter
                            .getItemId(owner.leftViewIndex + 1 + i));
                }
                break;
            }
        }
        // Returns false even after a hit, so the tap is reported as not consumed.
        return false;
    }
}
