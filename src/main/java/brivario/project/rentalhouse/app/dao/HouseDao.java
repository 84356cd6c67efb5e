/*
 * Serves area lists from the local database and fills the table from a bundled text file the first
 * time.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.DbManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.entity.Area;

public class HouseDao {

    /* 下级地区，-1为省；地区表为空时先从assets/area.txt（每行“编码 名称”）载入 */
    public static synchronized List<Area> getAllAreaByCode(int parentCode) {
        try {
            DbManager db = DbHelper.getDb();
            if (db.selector(Area.class).count() == 0) {
                List<Area> areas = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        RentalHouseApplication.getInstance().getAssets().open("area.txt"), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Splits each line at its first space into a numeric code and the rest as
                        // the name. A line without a space or with a non-numeric code throws, and
                        // nothing is saved.
                        String[] parts = line.split(" ", 2);
                        areas.add(new Area(Integer.parseInt(parts[0]), parts[1]));
                    }
                }
                // Saving happens only after the whole file is read, so a failed load leaves the
                // table empty and the next call tries again.
                db.save(areas);
            }
            // Ascending by areaCode. Any error gives null rather than an empty list.
            return db.selector(Area.class).where("parentCode", "=", parentCode).orderBy("areaCode").findAll();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
