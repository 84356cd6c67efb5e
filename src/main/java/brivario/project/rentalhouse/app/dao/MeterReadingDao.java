/*
 * Local reads of meter tables and deletion of smart meters. Read failures come back as empty
 * lists, so callers never see null.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.entity.MeterSmart;

public class MeterReadingDao {

    /* 一张表的全部行，未同步时为空 */
    public static <T> List<T> getAll(Class<T> cls) {
        try {
            // Generic over any entity class; findAll's null for an empty table is turned into an
            // empty list.
            List<T> list = DbHelper.getDb().findAll(cls);
            return list == null ? new ArrayList<>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /* meterType 0水表 1电表 */
    public static List<MeterSmart> getListByType(int meterType) {
        try {
            List<MeterSmart> list = DbHelper.getDb().selector(MeterSmart.class).where("meterType", "=", meterType).findAll();
            return list == null ? new ArrayList<>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static boolean meterSmartDel(MeterSmart meterSmart) {
        try {
            // Removes only the local row; MeterReadingApi.meterSmartDel deletes it on the server
            // with the same id.
            DbHelper.getDb().deleteById(MeterSmart.class, meterSmart.getId());
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
