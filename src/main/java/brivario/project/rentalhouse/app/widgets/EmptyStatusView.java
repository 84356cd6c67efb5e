/*
 * Builds in code a vertical, centered column with an image above a line of text, pushed down by 60
 * dp of top padding. Callers fill in the text and image through the two setters.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.Tools;

/* 列表为空时显示的图片与文字 */
public class EmptyStatusView extends LinearLayout {
    /**
     * Both children are created once in the constructor and only updated afterwards.
     */
    private final ImageView iv_empty;
    private final TextView tv_empty_top;

    public EmptyStatusView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, Tools.dip2px(context, 60), 0, 0);
        iv_empty = new ImageView(context);
        tv_empty_top = new TextView(context);
        tv_empty_top.setTextColor(CommonUtils.getColor(R.color.text_item_date_color));
        addView(iv_empty);
        addView(tv_empty_top);
    }

    public void setTvEmptyTop(String text) {
        tv_empty_top.setText(text);
    }

    /* 0为不显示图片 */
    public void setIvEmpty(int resId) {
        // Hiding uses GONE, so the text moves up into the image's space.
        if (resId == 0) {
            iv_empty.setVisibility(GONE);
        } else {
            iv_empty.setImageResource(resId);
        }
    }
}
