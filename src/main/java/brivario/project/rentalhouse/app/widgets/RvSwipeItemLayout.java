package brivario.project.rentalhouse.app.widgets;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/* 侧滑行：抄表的智能表行不侧滑，删除按钮直接显示，其触摸不拦截 */
public class RvSwipeItemLayout {

    public static class OnSwipeItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {

        public OnSwipeItemTouchListener(Context context) {
        }
    }
}
