// Stand-in for SuperTextView, not the real library: a row with a left label (android:text) and a right value.
package com.example.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only android:text is read, as the left label; the right view takes all spare width.
 */
public class SuperTextView extends LinearLayout {
    private final TextView right;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView left = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        left.setText(a.getText(0));
        a.recycle();
        right = new TextView(context);
        right.setGravity(Gravity.END);
        addView(left);
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public SuperTextView setRightString(String value) {
        right.setText(value);
        return this;
    }
}
