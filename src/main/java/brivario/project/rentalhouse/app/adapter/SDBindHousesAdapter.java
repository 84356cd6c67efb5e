/*
 * Flat tree adapter in which the one list holds both house rows and, after an expanded house, that
 * house's room rows. onExpandOrHide splices children into or out of the list and notifies the
 * exact range. Expanded state is read from the rows themselves and is not stored. House row clicks
 * go to OnItemClickListener, and room row clicks go to ItemViewClick.
 */
package brivario.project.rentalhouse.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.SmartBindHouse;

/**
 * 绑定设备的房源列表：房源行（nodeId 0）展开时其房间行（nodeId 1）插在其后，列表即显示的行。
 */
public class SDBindHousesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /* 房间行里main、btn_del的点击 */
    public interface ItemViewClick {
        void onClick(View view, int position);
    }

    private final Context context;
    /**
     * This list is changed in place when rows expand or collapse, so the caller's list changes
     * too.
     */
    private final ArrayList<SmartBindHouse> houses;
    private OnItemClickListener onItemClickListener;
    private ItemViewClick itemViewClick;

    public SDBindHousesAdapter(Context context, ArrayList<SmartBindHouse> houses) {
        this.context = context;
        this.houses = houses;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemViewClick(ItemViewClick itemViewClick) {
        this.itemViewClick = itemViewClick;
    }

    private boolean isExpand(int position) {
        // A house counts as expanded when the row right after it is a room row. The last row is
        // never expanded.
        return position + 1 < houses.size() && houses.get(position + 1).getNodeId() == 1;
    }

    /* 展开或收起房源的房间 */
    public void onExpandOrHide(SmartBindHouse house, int position) {
        // Room rows are ignored.
        if (house.getNodeId() != 0) return;
        int count = house.getChildren().size();
        if (isExpand(position)) {
            // This assumes the children sit right after the house, as addAll put them. For
            // example, a house at 2 with 3 rooms removes rows 3 to 5.
            houses.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        } else {
            houses.addAll(position + 1, house.getChildren());
            notifyItemRangeInserted(position + 1, count);
        }
        // Redraws the house row so its arrow and expanded state match.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // nodeId is used directly as the view type: 0 is a house, and any other value is a room.
        return houses.get(position).getNodeId();
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_sd_bind_house : R.layout.item_sd_bind_room, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == 0) {
            // The position is read at click time, so it stays right after rows are inserted or
            // removed. Both listeners must be set before rows are clicked.
            view.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition()));
        } else {
            View.OnClickListener listener = v -> itemViewClick.onClick(v, holder.getAdapterPosition());
            view.findViewById(R.id.main).setOnClickListener(listener);
            view.findViewById(R.id.btn_del).setOnClickListener(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SmartBindHouse house = houses.get(position);
        if (house.getNodeId() == 0) {
            ((TextView) holder.itemView).setText(house.getHouseName() + "（" + house.getChildren().size() + "间）" + (isExpand(position) ? " ▾" : " ▸"));
        } else {
            // Resets the scroll of a reused room row so it does not keep the offset it had in its
            // earlier position.
            holder.itemView.scrollTo(0, 0);
            ((TextView) holder.itemView.findViewById(R.id.main)).setText(house.getRoomName() + "  " + house.getSdDeviceName());
        }
    }
}
