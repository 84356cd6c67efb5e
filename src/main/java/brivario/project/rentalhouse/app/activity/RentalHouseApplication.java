/*
 * Keeps the running Application in a static field for getInstance, which returns null before
 * onCreate, and starts the xUtils framework when the process starts.
 */
package brivario.project.rentalhouse.app.activity;

import android.app.Application;

import org.xutils.x;

public class RentalHouseApplication extends Application {
    private static RentalHouseApplication instance;

    public static RentalHouseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }
}
