/*
 * Serves as an expandable header row in a BaseRecyclerViewAdapterHelper list, with MeterSmart
 * items as its children. houseName and label are fixed at construction.
 */
package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/* 智能表列表中一个房产的分组 */
public class GroupInfo extends AbstractExpandableItem<MeterSmart> implements MultiItemEntity {
    private String houseName;
    private String label;

    public GroupInfo(String houseName, String label) {
        this.houseName = houseName;
        this.label = label;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Type 0 marks header rows and MeterSmart returns 1, so a multi-type adapter can pick a layout
     * for each row.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
