/*
 * Adapter over the meter reading rows. The integer flag only changes how the current reading is
 * displayed; the stored value is never rounded. The isChecked flag on each item drives the row
 * background.
 */
package brivario.project.rentalhouse.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.BillFeeDao;

/* 手动抄表的房间行：房号、上期与本期读数，选中行高亮；取整时本期读数向上取整显示 */
public class MeterHandReadingAdapter extends BaseQuickAdapter<BillFeeDao.MeterReadingRoomItem, BaseViewHolder> {
    /**
     * Defaults to false, so readings show two-decimal formatting until isInteger(true) is called.
     */
    private boolean integer;

    public MeterHandReadingAdapter(List<BillFeeDao.MeterReadingRoomItem> data) {
        super(R.layout.item_meter_hand_reading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillFeeDao.MeterReadingRoomItem item) {
        helper.setText(R.id.tv_room_name, item.roomName)
                .setText(R.id.tv_last_value, "上期 " + AppUtils.float2Str2(item.lastValue))
                .setText(R.id.tv_this_value, "本期 " + (integer ? String.valueOf((long) Math.ceil(item.thisValue)) : AppUtils.float2Str2(item.thisValue)));
        helper.itemView.setBackgroundResource(item.isChecked ? R.color.GrayLight2 : R.color.white);
    }

    /* 取消全部行的选中 */
    public void checkAll() {
        // Only the flags are cleared here. The rows are not redrawn, so a notify call must follow
        // before the highlight changes.
        for (BillFeeDao.MeterReadingRoomItem item : mData) {
            item.isChecked = false;
        }
    }

    public void isInteger(boolean integer) {
        this.integer = integer;
        // Every row is redrawn because the display format of all rows changes.
        notifyDataSetChanged();
    }
}
