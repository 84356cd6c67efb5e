/*
 * Lists the Room rows whose houseId column equals the given House's id, and returns null when the
 * database throws.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import java.util.List;

import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.entity.Room;

public class RoomDao {

    /* 房产下的全部房间（不查租客），未同步时为null */
    public static List<Room> getListNoCustomer(House house) {
        try {
            // house must be non-null: only DbException is caught, so a null argument throws out of
            // the method.
            return DbHelper.getDb().selector(Room.class).where("houseId", "=", house.getId()).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
