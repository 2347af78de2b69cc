/*
 * Vertical LinearLayout that decides, per touch gesture, whether an outer scrolling ancestor may
 * take over the touch. On every dispatched event it walks up the parent chain until the next
 * ancestor's toString contains the keyword (lowercased when ignoreCase is true). On ACTION_DOWN it
 * forbids interception and records the touch point; on ACTION_MOVE it allows or forbids
 * interception by comparing horizontal and vertical travel from that point against
 * scrollOrientation. The event then continues through normal LinearLayout dispatch.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class MotionEventInterceptView extends LinearLayout {
    private ViewParent viewPagerParent;

    public final static int SCROLL_HORIZONTAL = 0;
    public final static int SCROLL_VERTICAL = 1;
    /**
     * Either SCROLL_HORIZONTAL or SCROLL_VERTICAL; any other value takes the vertical branch in
     * dispatchTouchEvent.
     */
    private int scrollOrientation = SCROLL_HORIZONTAL;
    private int downX;
    private int downY;
    private String interceptKeyWord = "viewpager";
    private String interceptTrueWord=interceptKeyWord;
    private boolean ignoreCase=true;

    public MotionEventInterceptView(Context context) {
        this(context, null);
    }

    public MotionEventInterceptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionEventInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The search stops at the child of the matching ancestor, or at the top of the hierarchy
        // if none matches; ViewGroup passes the disallow request up to its own parent, so it
        // reaches the matching ancestor.
        viewPagerParent = this.getParent();
        // Recomputed on each event so setInterceptKeyWord and setIgnoreCase take effect from the
        // next touch.
        interceptTrueWord=ignoreCase?interceptKeyWord.toLowerCase():interceptKeyWord;
        //父view不是viewpager的再往上查
        while (viewPagerParent.getParent() != null && !(ignoreCase?viewPagerParent.getParent().toString().toLowerCase():viewPagerParent.getParent().toString()).contains(interceptTrueWord)) {
            viewPagerParent = viewPagerParent.getParent();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewPagerParent.requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (scrollOrientation==SCROLL_HORIZONTAL) {//横向滑动
                    // Ties count as horizontal: dx=5, dy=5 keeps the parent blocked, while dx=2,
                    // dy=8 lets it intercept.
                    if (Math.abs(x-downX) >= Math.abs(y - downY)) {//横向滑动
                        //横向滑动时禁止父view拦截
                        viewPagerParent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        viewPagerParent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {

                    // In vertical mode ties go to the parent: dx=5, dy=5 lets it intercept, while
                    // dx=2, dy=8 blocks it.
                    if ((Math.abs(x-downX) < Math.abs(y - downY))) {//竖向滑动
                        viewPagerParent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        viewPagerParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public int getScrollOrientation() {
        return scrollOrientation;
    }

    public void setScrollOrientation(int scrollOrientation) {
        this.scrollOrientation = scrollOrientation;
    }

    public String getInterceptKeyWord() {
        return interceptKeyWord;
    }

    public void setInterceptKeyWord(String interceptKeyWord) {
        this.interceptKeyWord = interceptKeyWord;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }


}
