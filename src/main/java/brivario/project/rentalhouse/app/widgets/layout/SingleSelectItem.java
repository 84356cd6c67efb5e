/*
 * Lays out a horizontal row. On the left is a title read from android:text; on the right is a
 * value that takes the remaining width and is aligned to the end.
 */
package brivario.project.rentalhouse.app.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/* 选择行：左边为android:text的标题，右边为所选的值 */
public class SingleSelectItem extends LinearLayout {
    private final TextView tvRight;

    public SingleSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:text is requested, so it sits at index 0. The TypedArray is recycled as
        // soon as it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView tvLeft = new TextView(context);
        tvLeft.setText(a.getText(0));
        a.recycle();
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.END);
        addView(tvLeft);
        // A width of 0 with weight 1 gives this view all leftover space, so its end-gravity text
        // sits at the row's right edge.
        addView(tvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRightString(String value) {
        tvRight.setText(value);
    }

    /**
     * Exposes the view so callers can style it or read it directly.
     */
    public TextView getTvRight() {
        return tvRight;
    }
}
