/*
 * Holds one region row keyed by its numeric area code. The constructor derives parentCode from the
 * code's digits, which links counties, cities and provinces into a tree.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/* 地区，编码按GB/T 2260，省的parentCode为-1 */
@Table(name = "Area")
public class Area {
    @Column(name = "areaCode", isId = true, autoGen = false)
    private int areaCode;
    @Column(name = "areaName")
    private String areaName;
    @Column(name = "parentCode")
    private int parentCode;

    /**
     * This constructor leaves parentCode at 0 until setParentCode runs.
     */
    public Area() {
    }

    public Area(int areaCode, String areaName) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        // 省xx0000，市xxyy00，区县xxyyzz
        parentCode = areaCode % 10000 == 0 ? -1 : areaCode % 100 == 0 ? areaCode / 10000 * 10000 : areaCode / 100 * 100;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    /* 海外：没有编码的顶级地区 */
    public boolean isForeign() {
        return parentCode == -1 && areaCode == 0;
    }
}
