/*
 * Checks the sync helper against the test server. One sync broadcasts SYN_REFRESH and SYNCHRODATA
 * and copies the user and the rows into the local database. A later sync drops rows the server no
 * longer returns. A failed sync shows an error toast and keeps what was stored.
 */
package brivario.project.rentalhouse.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.dao.DbHelper;
import brivario.project.rentalhouse.app.dao.UserDao;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.Room;

public class SynchroDataUtilTest extends AppTestBase {

    @Test
    public void syncCopiesServerRowsAndAnnouncesStartAndEnd() throws Exception {
        listen(SynchroDataUtil.SYN_REFRESH, SynchroDataUtil.SYNCHRODATA);
        sync();
        // Each action must be heard once, with SYN_REFRESH before SYNCHRODATA.
        assertEquals(Arrays.asList(SynchroDataUtil.SYN_REFRESH, SynchroDataUtil.SYNCHRODATA), heard);
        assertEquals("王房东", UserDao.getUser().getNickName());
        assertEquals(4, DbHelper.getDb().selector(Room.class).count());

        // Rows the server no longer holds leave the local database on the next sync.
        server.sync().getAsJsonArray("Customer").remove(1);
        server.sync().getAsJsonArray("Room").remove(3);
        server.sync().add("Room", new JsonArray());
        sync();
        // The server held two customers, so dropping index 1 leaves one; the empty Room array must
        // clear all four rooms.
        assertEquals(1, DbHelper.getDb().selector(Customer.class).count());
        assertEquals(0, DbHelper.getDb().selector(Room.class).count());
    }

    @Test
    public void failedSyncShowsErrorAndStillEnds() throws Exception {
        sync();
        server.stop();
        sync();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("网络错误"));
        // Rows stored by the first sync, such as customer c2, must survive the failed one.
        assertEquals(1, DbHelper.getDb().selector(Customer.class).where("id", "=", "c2").count());
    }
}
