/*
 * Reads and writes the signed-in UserInfo record in the local database. Both methods print and
 * swallow DbException, and signal the failure by returning null or false.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import brivario.project.rentalhouse.app.entity.UserInfo;

public class UserDao {

    /* 当前登录的用户，未同步时为null */
    public static UserInfo getUser() {
        try {
            // findFirst returns whichever UserInfo row the table yields first, so this assumes the
            // table holds one user.
            return DbHelper.getDb().findFirst(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean update(UserInfo userInfo) {
        try {
            DbHelper.getDb().update(userInfo);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
