/*
 * Base for BaseQuickAdapter lists with selectable rows, whose items implement CheckItem so the
 * adapter can set their checked state.
 */
package brivario.project.rentalhouse.app.adapter.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/* 可选中的列表，列表项须实现CheckItem */
public abstract class BaseCheckAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public interface CheckItem {
        boolean isChecked();

        void setChecked(boolean checked);
    }

    public BaseCheckAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /* 单选：只有position项选中 */
    public void checkSingle(int position) {
        // Walks every item in mData and casts it to CheckItem, so an item type without CheckItem
        // throws ClassCastException. A position outside the list leaves every item unchecked.
        for (int i = 0; i < mData.size(); i++) {
            ((CheckItem) mData.get(i)).setChecked(i == position);
        }
        // Rebinds all rows, because any row may have changed state.
        notifyDataSetChanged();
    }
}
