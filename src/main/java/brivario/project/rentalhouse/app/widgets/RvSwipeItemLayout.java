/*
 * Makes a list row that scrolls sideways to reveal a menu and settles fully open or fully shut
 * when the finger lifts, plus a RecyclerView touch listener that closes the other rows' menus on
 * each press. onMeasure stretches the first grandchild to the row's width, so the menu lies past
 * the right edge until scrolled. onTouchEvent lets HorizontalScrollView do the dragging and then
 * snaps to one end. The listener never consumes events, so the list and the pressed row still
 * receive the whole gesture.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑显示菜单的列表行：唯一的子布局中第一个子View与行同宽，其后为菜单；松手时停在全开或全关。
 */
public class RvSwipeItemLayout extends HorizontalScrollView {

    public RvSwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 行内按钮获得焦点时会把行滚回原位
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Before measuring, writes the width from the spec into the first content child's
     * LayoutParams, so that child fills the visible row and anything after it starts off screen.
     * This requires child 0 to be a ViewGroup with at least one child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ((ViewGroup) getChildAt(0)).getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The parent runs first so the drag or fling is applied before snapping, and its return
        // value is passed on unchanged.
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The menu width is content width minus row width. For example, content of 1280 and a
            // row of 1080 give 200: a release past 100 opens to 200, and 100 or less closes to 0.
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        }
        return handled;
    }

    /* 按下列表时收起其它行的菜单 */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The context is accepted but not used.
         */
        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Runs only on ACTION_DOWN. If the press falls between rows, touched is null and every
            // swipe row closes.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                View touched = rv.findChildViewUnder(e.getX(), e.getY());
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    if (child != touched && child instanceof RvSwipeItemLayout) {
                        ((RvSwipeItemLayout) child).smoothScrollTo(0, 0);
                    }
                }
            }
            // Returning false means the list never steals the gesture, so the pressed row can
            // still scroll.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
