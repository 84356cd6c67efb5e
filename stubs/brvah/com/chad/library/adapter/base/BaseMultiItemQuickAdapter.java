// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BaseMultiItemQuickAdapter), not the real library: one layout per item type, expandable rows.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(layouts.get(viewType), parent));
    }

    /**
     * Positions here are plain mData indexes because this stub has no header rows, whereas the
     * library's expandAll offsets each position by the header count.
     */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                ((IExpandable) item).setExpanded(true);
                insertSubItems(i + 1, (IExpandable) item);
            }
        }
        notifyDataSetChanged();
    }

    /** Inserts the sub items of an expanded item at index, each expanded with its own sub items. */
    @SuppressWarnings("unchecked")
    private int insertSubItems(int index, IExpandable parent) {
        List<T> subItems = parent.getSubItems();
        int count = 0;
        if (subItems == null) {
            return 0;
        }
        for (T sub : subItems) {
            mData.add(index + count++, sub);
            if (sub instanceof IExpandable) {
                ((IExpandable) sub).setExpanded(true);
                count += insertSubItems(index + count, (IExpandable) sub);
            }
        }
        return count;
    }
}
