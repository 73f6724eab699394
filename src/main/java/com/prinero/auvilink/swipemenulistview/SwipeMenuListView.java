/*
 * Adds a left swipe to ListView rows. The list wraps any adapter in SwipeMenuAdapter so every row
 * is a SwipeMenuLayout. A touch-down records the start point and the row under it, and closes any
 * other open row. Once a move travels further across than down, past the touch slop, the list
 * takes the gesture. It then scrolls the row by the finger's travel, and on release snaps the row
 * open or closed at half the menu width. touchRow holds the row being dragged and openRow the one
 * row left open.
 */
package com.prinero.auvilink.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows reveal a menu when swiped left. The menu of each row is built by the
 * {@link SwipeMenuCreator}; a tap on a menu item calls the {@link OnMenuItemClickListener} with the
 * row's position and the item's index, and closes the menu unless the listener returns true.
 * Only one row is open at a time; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;

    /**
     * Distance in pixels a finger must move before a movement counts as a swipe; taken from the
     * system configuration.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scroll offset at touch-down, so dragging an already open row continues from its
     * open position.
     */
    private int startOffset;
    private boolean swiping;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows from the old adapter are discarded, so a reference to an open one is dropped.
        openRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
    }

    void onItemMenuClick(SwipeMenuLayout row, int index) {
        // With no listener, or a listener that returns false, keepOpen is false and the row is
        // closed.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.close();
            // Only cleared when the clicked row is the tracked open one, so another open row is
            // not forgotten.
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true here takes the gesture from the touched child; later events then
                // arrive in onTouchEvent.
                if (isHorizontalSwipe(ev)) {
                    startSwipe(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // When no child took the touch-down, the list gets moves here directly and
                // intercept is not consulted, so the swipe is detected here too.
                if (!swiping && isHorizontalSwipe(ev)) {
                    startSwipe(ev);
                }
                if (swiping) {
                    // Moving left grows the offset. Starting at offset 0 with downX 400, a finger
                    // at x 250 scrolls the row to 150.
                    touchRow.swipeTo(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    endSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives -1 off any row; getChildAt then returns null for the out-of-range
        // index, so touchRow becomes null.
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeMenuLayouts, so they are never swiped.
        touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // Touching anywhere other than the open row closes it, which keeps at most one row open.
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
        startOffset = touchRow == null ? 0 : touchRow.getScrollX();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Rows with an empty menu never count as swiped, and the movement must be mostly
        // horizontal: dx 20 with dy 25 is rejected.
        return touchRow != null && touchRow.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    private void startSwipe(MotionEvent ev) {
        swiping = true;
        if (getParent() != null) {
            // Stops enclosing scrolling containers from taking the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // the list's own press, long press and scroll handling stops here
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (onSwipeListener != null) {
            // touchRow is non-null here, because a swipe starts only after isHorizontalSwipe has
            // checked it.
            onSwipeListener.onSwipeStart(touchRow.position);
        }
    }

    private void endSwipe() {
        swiping = false;
        // Integer half width: with menuWidth 300, a release at 151 opens the row and one at 150
        // closes it.
        if (touchRow.getScrollX() > touchRow.getMenuWidth() / 2) {
            touchRow.open();
            openRow = touchRow;
        } else {
            touchRow.close();
            openRow = null;
        }
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeEnd(touchRow.position);
        }
    }
}
