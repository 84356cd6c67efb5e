package brivario.project.rentalhouse.app.widgets;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/* 列表行间的分隔线 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context) {
        super(context, VERTICAL);
    }
}
