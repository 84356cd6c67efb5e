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

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable && !((IExpandable) item).isExpanded()) {
                ((IExpandable) item).setExpanded(true);
                insertSubItems(i + 1, (IExpandable) item, true);
            }
        }
        notifyDataSetChanged();
    }

    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        ((IExpandable) item).setExpanded(true);
        int count = insertSubItems(position + 1, (IExpandable) item, false);
        notifyDataSetChanged();
        return count;
    }

    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = Math.min(shownCount((IExpandable) item), mData.size() - position - 1);
        mData.subList(position + 1, position + 1 + count).clear();
        ((IExpandable) item).setExpanded(false);
        notifyDataSetChanged();
        return count;
    }

    /** Inserts the sub items of an expanded item at index, with those of expanded sub items (all: expand them too). */
    @SuppressWarnings("unchecked")
    private int insertSubItems(int index, IExpandable parent, boolean all) {
        List<T> subItems = parent.getSubItems();
        int count = 0;
        if (subItems == null) {
            return 0;
        }
        for (T sub : subItems) {
            mData.add(index + count++, sub);
            if (sub instanceof IExpandable) {
                if (all) {
                    ((IExpandable) sub).setExpanded(true);
                }
                if (((IExpandable) sub).isExpanded()) {
                    count += insertSubItems(index + count, (IExpandable) sub, all);
                }
            }
        }
        return count;
    }

    private int shownCount(IExpandable parent) {
        List<?> subItems = parent.getSubItems();
        int count = 0;
        if (subItems == null) {
            return 0;
        }
        for (Object sub : subItems) {
            count++;
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                count += shownCount((IExpandable) sub);
            }
        }
        return count;
    }
}
