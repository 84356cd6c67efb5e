/*
 * Downloads the account's full data and rewrites the matching local tables. The work runs on a
 * background thread, between two local broadcasts sent on the main thread.
 */
package brivario.project.rentalhouse.app.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.xutils.DbManager;

import java.util.List;
import java.util.Map;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.dao.DbHelper;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * Replaces the account's local rows with the server's: SYN_REFRESH when it starts, SYNCHRODATA
 * when it ends, whatever the outcome.
 */
public class SynchroDataUtil {
    public static final String SYN_REFRESH = "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH";
    public static final String SYNCHRODATA = "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA";

    public static void SynchroData() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance());
        manager.sendBroadcast(new Intent(SYN_REFRESH));
        // The blocking post runs off the calling thread; SynchroData returns right after the first
        // broadcast.
        new Thread(() -> {
            AppApi.AppApiResponse response = AppApi.post("Synchro", "getData");
            // A reply that arrives but fails to save is relabelled DbException, so getErrorMsg
            // shows the local-save message.
            if ("SUCCESS".equals(response.resultCode) && !save(response.content)) {
                response.resultCode = "DbException";
            }
            // The toast and the closing broadcast are posted to the main looper, so receivers
            // handle them on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!"SUCCESS".equals(response.resultCode)) {
                    Tools.Toast_S(AppApi.getErrorMsg(response));
                }
                manager.sendBroadcast(new Intent(SYNCHRODATA));
            });
        }).start();
    }

    /* content为{实体类名: [行]}，每张表的行整体替换 */
    private static boolean save(String content) {
        try {
            DbManager db = DbHelper.getDb();
            // All tables change in one transaction. Any exception skips setTransactionSuccessful,
            // so endTransaction rolls everything back and the old rows stay.
            db.getDatabase().beginTransaction();
            try {
                for (Map.Entry<String, JsonElement> table : JsonParser.parseString(content).getAsJsonObject().entrySet()) {
                    // Each key must be a simple class name in the entity package. An unknown name
                    // throws and fails the whole sync. Tables not named in the reply keep their
                    // rows.
                    Class<?> cls = Class.forName("brivario.project.rentalhouse.app.entity." + table.getKey());
                    List<?> rows = AppApi.gson.fromJson(table.getValue(), TypeToken.getParameterized(List.class, cls).getType());
                    // Old rows are removed even when the new list is empty, leaving that table
                    // empty.
                    db.delete(cls);
                    // xUtils rolls the whole transaction back when it saves an empty list.
                    if (!rows.isEmpty()) {
                        db.save(rows);
                    }
                }
                db.getDatabase().setTransactionSuccessful();
            } finally {
                db.getDatabase().endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
