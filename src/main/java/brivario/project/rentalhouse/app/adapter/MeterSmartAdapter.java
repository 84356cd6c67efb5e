/*
 * Two-level list in which house group rows are followed by their smart meter rows, each type with
 * its own layout. Clicks on a meter row's content and delete button go to the adapter's
 * child-click listener.
 */
package brivario.project.rentalhouse.app.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.MeterSmart;

/* 智能表列表：房产分组行（类型0）下列出其智能表行（类型1） */
public class MeterSmartAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MeterSmartAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type ids must match what each item's getItemType returns, or the row gets the
        // wrong layout.
        addItemType(0, R.layout.item_meter_smart_group);
        addItemType(1, R.layout.item_meter_smart);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The row kind is decided by class, not by item type. Anything that is not a GroupInfo is
        // cast to MeterSmart.
        if (item instanceof GroupInfo) {
            GroupInfo group = (GroupInfo) item;
            helper.setText(R.id.tv_group, group.getHouseName() + "（" + group.getLabel() + "）");
        } else {
            MeterSmart smart = (MeterSmart) item;
            // Registers the two child views so their clicks go to the item-child click listener
            // and not to the row click.
            helper.setText(R.id.tv_fee_name, smart.getFeeName())
                    .setText(R.id.tv_meter_info, smart.getRoomName() + "  " + smart.getMeterNo() + "  读数 " + AppUtils.float2Str2(smart.getReadValue()))
                    .addOnClickListener(R.id.ll_content, R.id.btn_del);
        }
    }
}
