/*
 * Runs the picture uploader against an upload folder under the app's files dir. Pictures upload
 * one after another, each with progress broadcasts, then one UploadAll follows. Each stored copy
 * has its file's length, and a single-file upload stores the database under sqlite with a
 * generated name. When the folder is a plain file, every upload fails, UploadAll still follows
 * once, and a failure record reaches the test server.
 */
package brivario.project.rentalhouse.app.widgets.wxyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.dao.DbHelper;
import brivario.project.rentalhouse.app.entity.Picture;

public class WanXiangUtilsTest extends AppTestBase {
    private static final String C = "brivario.project.rentalhouse.app.common.Constants.", P = C + "UploadProgress",
            S = C + "UploadSucceed", F = C + "UploadFailed", ALL = C + "UploadAll";

    @Test
    public void uploadsInOrderFailuresMoveOnToOneUploadAllAndUploadsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Picture> pictures = new ArrayList<>();
        for (int size : new int[]{20000, 100}) {
            Picture picture = new Picture();
            // Files of 20000 and 100 zero bytes; the larger draws three progress broadcasts before
            // its success, the small one only one.
            picture.setPath(Files.write(new File(app.getCacheDir(), size + ".jpg").toPath(), new byte[size]).toString());
            pictures.add(picture);
        }
        listen(P, S, F, ALL);
        new Thread(() -> new WanXiangUtils(pictures, null, app).upLoad()).start();
        waitFor(() -> heard.contains(ALL));
        assertEquals(Arrays.asList(P, P, P, S, P, S, ALL), heard);
        for (Picture picture : pictures) {
            long stored = new File(Uri.parse(picture.getWxutUrl()).getPath()).length();
            assertEquals(new File(picture.getPath()).length() + " 100 0", stored + " " + picture.progress + " " + picture.upLoadStatus);
        }

        File bucket = new File(app.getFilesDir(), "landload-YOUR_APPID");
        new WanXiangUtils(null, null, app).uploadFile(DbHelper.getDb().getDatabase().getPath());
        // The single-file upload adds one S, the eighth broadcast, and no UploadAll.
        waitFor(() -> heard.size() == 8 && heard.get(7).equals(S));
        // The stored name is sql_, a 36-character UUID-shaped id, then the database file's name.
        assertTrue(new File(bucket, "sqlite").list()[0].matches("sql_[-0-9a-f]{36}rentalhouse\\.db"));

        // A file where the bucket folder should be: each upload fails, the next still starts.
        bucket.renameTo(new File(bucket + "s"));
        Files.write(bucket.toPath(), new byte[1]);
        heard.clear();
        new Thread(() -> new WanXiangUtils(pictures, null, app).upLoad()).start();
        waitFor(() -> heard.contains(ALL));
        // Both pictures fail with no progress broadcast, and UploadAll still comes once.
        assertEquals(Arrays.asList(F, F, ALL), heard);
        assertTrue(server.data.toString().contains("上传图片-失败"));
    }
}
