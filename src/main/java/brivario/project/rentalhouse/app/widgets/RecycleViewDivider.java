/*
 * Reserves one pixel under each item in getItemOffsets and paints that strip in onDraw with a
 * GrayLight2 paint, between the list's left and right padding.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.utils.CommonUtils;

/* 列表项之间1px的分隔线 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final boolean drawLast;

    public RecycleViewDivider(Context context) {
        this(context, true);
    }

    /* drawLast：最后一项下方是否也画线 */
    public RecycleViewDivider(Context context, boolean drawLast) {
        this.drawLast = drawLast;
        paint.setColor(CommonUtils.getColor(R.color.GrayLight2));
    }

    private boolean hasLine(View view, RecyclerView parent) {
        // Requires an adapter on the list. With drawLast false and 5 items, positions 0 to 3 get a
        // line and position 4 does not; a view with no adapter position (-1) counts as having one.
        return drawLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(view, parent) ? 1 : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // The strip runs from child.getBottom() to one pixel below it, which is the space
                // getItemOffsets set aside.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
