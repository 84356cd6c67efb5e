package brivario.project.rentalhouse.app.dao;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's local database (xUtils DbManager); each entity class is a table.
 */
public class DbHelper {
    private static DbManager db;

    public static synchronized DbManager getDb() throws DbException {
        // Opened again after a close.
        if (db == null || !db.getDatabase().isOpen()) {
            db = x.getDb(new DbManager.DaoConfig().setDbName("rentalhouse.db").setDbVersion(1));
        }
        return db;
    }
}
