/*
 * Prepares the Robolectric application so tests can drive the app's screens end to end. start()
 * registers Picasso's provider and routes the app's billing bind to a StandInBillingService.
 * startProfileServer() publishes the ProfileServer's URL through a system property. launch(),
 * fromHome(), open() and next() build activities from the intents the app itself produces. Both
 * static fields are replaced on every call that sets them. launch() calls start() itself, so store
 * always refers to the service from the most recent setup.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.android.vending.billing.StandInBillingService;
import com.evmerel.totalgym.UI.ElementoMenu;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import profileserver.ProfileServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part, which Robolectric does not do by itself: Picasso's provider, the
 * store service that Activity_Tienda binds, the profile web service on loopback, and starting
 * activities as the launcher and the system would.
 */
public class Host {

    /**
     * Assigned by each start() call, including the one inside launch(); stays null until one of
     * them runs.
     */
    public static StandInBillingService store;
    /**
     * Assigned by startProfileServer() only, so it stays null in tests that never call it.
     */
    public static ProfileServer server;

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // PicassoProvider supplies the context Picasso's singleton is built from, so image loading
        // in the activities depends on it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        store = new StandInBillingService(app);
        // Only a bind with this same action and package is routed to store; the app's bindService
        // gets the named component and the store object back.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return app;
    }

    /** Starts the profile server stand-in on a free loopback port and points the app at it. */
    public static ProfileServer startProfileServer() throws Exception {
        // Port 0 lets the system choose any free port, and getPort() reports the chosen one, so
        // concurrent runs never collide on a fixed port.
        server = ProfileServer.start(0);
        System.setProperty("totalgym.ws.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** The launcher's start: the activity of the manifest's MAIN/LAUNCHER intent. */
    public static Activity launch() throws Exception {
        Application app = start();
        // The package restriction keeps resolution to this app's manifest, even if other launcher
        // activities were registered.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // found.get(0) throws if the manifest declares no launcher activity; with several, the
        // first match wins. The explicit class name is what open() reads.
        main.setClassName(app, found.get(0).activityInfo.name);
        return open(main);
    }

    /** Enters without login and opens the home menu entry with that ElementoMenu id. */
    public static Activity fromHome(int menuId) throws Exception {
        Activity cover = launch();
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        Activity home = next(cover);
        ListView menu = home.findViewById(R.id.listViewActivityInicio);
        for (int i = 0; i < menu.getCount(); i++) {
            // Every entry with a matching id is clicked. If none matches, nothing is started, and
            // next(home) fails when it opens a null intent.
            if (((ElementoMenu) menu.getItemAtPosition(i)).getID() == menuId) menu.performItemClick(null, i, i);
        }
        return next(home);
    }

    /** Starts the activity that an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name a component, or getComponent() returns null and this throws. The
        // unchecked cast only fails where the caller assigns the result to the wrong activity
        // type.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // views are inflated and lifecycle callbacks have run before tests touch it.
        return controller.setup().get();
    }

    /** Starts the activity that the given one has just started. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Idling first lets posted work, such as a click handler that starts an activity, run
        // before the started intent is read.
        idle();
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // it returns null when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(intent);
    }

    public static void idle() {
        // Runs only the main-looper tasks already due; it does not run background threads, and it
        // does not run tasks scheduled later.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
