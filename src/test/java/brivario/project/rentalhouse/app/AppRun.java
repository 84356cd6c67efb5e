/*
 * Syncs the local database from the test server, then starts each launcher activity of the app
 * under Robolectric and prints every visible, non-empty text in its window, plus the latest toast.
 * Launcher activities come from the package manager. Each one is built through setup and given
 * time for background work to post back, then its view tree is walked depth first.
 */
package brivario.project.rentalhouse.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's run command (not part of the test suite): syncs from the stand-in server, opens each launcher
 * screen under Robolectric and prints the texts it shows.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        // The base class starts the server on port 0, so the port is only known at run time and is
        // printed here.
        System.out.println("stand-in server on http://localhost:" + server.port());
        // Syncs before any screen opens, so screens that read the local database have rows to
        // show.
        sync();
        // The package filter limits the query to this app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            System.out.println("== " + name);
            Class<? extends Activity> cls;
            // A name that cannot be loaded as a class is reported and skipped, and the loop moves
            // on.
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("   (not in this build yet)");
                continue;
            }
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            // One hundred rounds of idling plus 20 ms sleeps give work on other threads about two
            // seconds to post its results to the main looper.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(activity.getWindow().getDecorView(), "   ");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every level uses the same indent, so the output is a flat list in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
