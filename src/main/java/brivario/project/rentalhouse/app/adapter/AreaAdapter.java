/*
 * List adapter that shows one area name per row. The caller owns the list, and the adapter reads
 * it live.
 */
package brivario.project.rentalhouse.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Area;

/* 地区列表，每行一个地区名 */
public class AreaAdapter extends BaseAdapter {
    private final Context context;
    private final List<Area> areas;
    private final int layoutRes;

    public AreaAdapter(Context context, List<Area> areas, int layoutRes) {
        this.context = context;
        this.areas = areas;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The root of layoutRes must be a TextView, or the
        // cast fails.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false));
        view.setText(areas.get(position).getAreaName());
        return view;
    }
}
