/*
 * A ScrollView that lets its first child be dragged past the top or bottom edge and springs it
 * back on release. onFinishInflate captures the child, and onTouchEvent feeds each event to
 * handleTouch before normal scrolling. handleTouch shifts the child's layout while the scroll sits
 * at an edge. originalBounds holds the child's bounds from before the first shift; it is non-empty
 * once a shift has begun, and resetPosition restores and clears it.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 弹性滚动 带滚动回弹效果的scrollview
 */
public class BounceScrollView extends ScrollView{

    private float lastY;
    private View content;
    private Rect originalBounds = new Rect();
    /**
     * Stays false until the first MOVE of a drag, so that move uses offset 0 instead of a distance
     * measured from a stale lastY.
     */
    private boolean pulling = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滚动条回弹
     */
    public void resetPosition() {
        //动画回弹
        TranslateAnimation trans = new TranslateAnimation(0, 0, content.getTop(), originalBounds.top);
        // The layout jumps back at once while the 200 ms animation plays the return. Clearing the
        // bounds afterwards lets the next edge drag record fresh ones.
        trans.setDuration(200);
        content.startAnimation(trans);
        content.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
    }

    /**
     * 触摸监听
     */
    public void handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (hasOffset()) {
                    resetPosition();
                    // pulling is reset only when an offset existed; a release away from the edges
                    // leaves it true.
                    pulling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // The child moves by half the finger distance. For example, dragging down from
                // y=300 to y=340 gives offset -40 and moves the child 20px down.
                int offset = (int) (lastY - currentY);
                if (!pulling) {
                    offset = 0;
                }
                lastY = currentY;

                if (isAtEdge()) {
                    // Bounds are recorded only once per drag, so later moves keep the first
                    // position to return to.
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft(), content.getTop() - offset / 2,
                            content.getRight(), content.getBottom() - offset / 2);
                }
                pulling = true;
                break;
        }
    }

    /**
     * 判断是否有偏移
     */
    public boolean hasOffset() {
        return !originalBounds.isEmpty();
    }

    //监测是否到达边缘
    public boolean isAtEdge() {
        // The child's height minus the view height is the largest scroll value. A scrollY of 0 or
        // of that value means the top or bottom edge.
        int offset = content.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        if(getChildCount()>0){
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(content!=null){
            handleTouch(event);
        }
        // Always passes the event on, so ordinary scrolling and flinging still run alongside the
        // bounce.
        return super.onTouchEvent(event);
    }
}
