/*
 * Subclasses LinearLayoutManager with only a context constructor that passes straight to the
 * parent, adding no behaviour.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }
}
