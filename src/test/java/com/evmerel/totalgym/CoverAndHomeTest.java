/*
 * Robolectric tests drive the real cover screen, home menu, rating prompt, application start and
 * options menu, checking what each screen shows and which activity or intent it starts. Every test
 * begins from Host.start() with Firebase signed out and the recorded analytics hits emptied.
 * tearDown signs out again and restores the default locale, because applicationStart switches it
 * to German. The helpers share one path into home: home() launches the cover and enters without
 * login, chosen() unwraps chooser intents, and hits() counts screen views. Whether the rating
 * prompt appears is steered through the "controlar_uso" key in the "TOTALGYM" shared preferences.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.UI.dialogs.TFDialogRateTotalFitness;
import com.evmerel.totalgym.activities.*;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.interfaces.AnalyticsActivity;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverAndHomeTest {

    /**
     * Application returned by Host.start(); tests cast it to TFApplication and call onCreate() on
     * it again to rerun start-up.
     */
    private Application app;
    /**
     * Captured when JUnit builds the instance, which it does once per test method, so this is the
     * default locale from before the test ran.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        app = Host.start();
        // A user left over from another test would hide the cover's login options, so every test
        // starts signed out.
        FirebaseAuth.getInstance().signOut();
        // Emptied so hits() counts only the screen views sent during this test.
        GoogleAnalytics.SENT_HITS.clear();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        Locale.setDefault(locale);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false; a missing id throws
     * NullPointerException instead.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * With rate false, "controlar_uso" is stored as "false" before launch; ratingPromptOnHomeStart
     * shows the prompt when the key is absent or removed, so this keeps the dialog out of the
     * other tests.
     */
    private Activity home(boolean rate) throws Exception {
        // commit() writes synchronously, so the value is stored before the cover and home read it.
        if (!rate) app.getSharedPreferences("TOTALGYM", 0).edit().putString("controlar_uso", "false").commit();
        Activity cover = Host.launch();
        // Same path as coverWithoutUserEntersAnonymously: an anonymous sign-in followed by home.
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        return Host.next(cover);
    }

    /**
     * Fails unless the next started intent is a chooser, and returns the intent it wraps.
     * getNextStartedActivity() consumes that entry, so a second call sees the following start.
     */
    private static Intent chosen(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Only hits whose hitType is "screenview" and whose screenName matches are counted. For
     * example, two screen views plus one event for the same screen give 2.
     */
    private static int hits(String screen) {
        int n = 0;
        for (Map<String, String> hit : GoogleAnalytics.SENT_HITS)
            if (screen.equals(hit.get("screenName")) && "screenview".equals(hit.get("hitType"))) n++;
        return n;
    }

    // Job 1: nobody signed in, the options show; entering without login signs in anonymously.
    @Test
    public void coverWithoutUserEntersAnonymously() throws Exception {
        Activity cover = Host.launch();
        assertTrue(shown(cover, R.id.linearLayoutUserNotLogged));
        // Before the click the spinner is hidden and the options are visible.
        assertFalse(shown(cover, R.id.progressBarPortada));
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        // The spinner appears at once on click, before the next activity is fetched.
        assertTrue(shown(cover, R.id.progressBarPortada));
        assertEquals(Activity_Inicio.class, Host.next(cover).getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // The cover finishes itself, so back from home does not return to it.
        assertTrue(cover.isFinishing());
    }

    // Job 2: a signed-in user sees no options and moves on after the pause.
    @Test
    public void coverWithUserMovesOnAfterPause() throws Exception {
        // Signing in before launch makes the cover hide its options and show only the spinner.
        FirebaseAuth.getInstance().signInAnonymously();
        Activity cover = Host.launch();
        assertFalse(shown(cover, R.id.linearLayoutUserNotLogged));
        assertTrue(shown(cover, R.id.progressBarPortada));
        Host.idle();
        // One idle pass starts nothing, so the move to home is delayed.
        assertNull(shadowOf(cover).getNextStartedActivity());
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            Host.idle();
            next = shadowOf(cover).getNextStartedActivity();
        }
        assertEquals(Activity_Inicio.class.getName(), next.getComponent().getClassName());
    }

    // Job 3: Google sign-in: no account keeps the options; an account signs in and opens home.
    @Test
    public void googleSignIn() throws Exception {
        Activity cover = Host.launch();
        cover.findViewById(R.id.google_sign_in_button).performClick();
        // Drains the plain started-activity queue, so the assertNull at 134 sees only starts that
        // follow the result.
        shadowOf(cover).getNextStartedActivity();
        ShadowActivity.IntentForResult req = shadowOf(cover).getNextStartedActivityForResult();
        // receiveResult routes the result back by this request code, so the cover must use 10001
        // for its sign-in request.
        assertEquals(10001, req.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, req.intent.getAction());
        // A cancelled result must start nothing, sign nobody in and leave the options on screen.
        shadowOf(cover).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertNull(shadowOf(cover).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(shown(cover, R.id.linearLayoutUserNotLogged));

        cover.findViewById(R.id.google_sign_in_button).performClick();
        shadowOf(cover).getNextStartedActivity();
        req = shadowOf(cover).getNextStartedActivityForResult();
        // An OK result carrying email and display-name extras signs in a non-anonymous user whose
        // first provider entry holds both.
        shadowOf(cover).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana"));
        assertEquals(Activity_Inicio.class, Host.next(cover).getClass());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertFalse(user.isAnonymous());
        assertEquals("ana@example.com", user.getProviderData().get(0).getEmail());
        assertEquals("Ana", user.getProviderData().get(0).getDisplayName());
    }

    // Jobs 4 and 6: every entry under its headers opens its own screen, which sends one screen view.
    @Test
    public void homeListsEveryEntryAndOpensItsScreen() throws Exception {
        // Each menu id paired with the activity its entry must open.
        Object[][] screens = {
                {ElementoMenu.ID_LISTAEJERCICIOS, Activity_Lista_Ejercicios.class},
                {ElementoMenu.ID_RUTINAS, Activity_Lista_Rutinas.class},
                {ElementoMenu.ID_MISRUTINAS, Activity_Mis_Rutinas.class},
                {ElementoMenu.ID_RUTINGASGUIADAS, Activity_Lista_Rutinas_Guiadas.class},
                {ElementoMenu.ID_RETOS, Activity_Retos.class},
                {ElementoMenu.ID_ESTIRAMIENTOS, Activity_Estiramientos.class},
                {ElementoMenu.ID_CALCULADORAKCAL, Activity_Calculadora_Requerimiento_Calorico.class},
                {ElementoMenu.ID_DIETAVOLUMEN, Activity_Dieta_Volumen.class},
                {ElementoMenu.ID_DIETADEFINICION, Activity_Dieta_Definicion.class},
                {ElementoMenu.ID_SUPLEMENTACION, Activity_Suplementacion.class},
                {ElementoMenu.ID_CONSEJOS, Activity_Consejos.class},
                {ElementoMenu.ID_CALCULADORAIMC, Activity_Calculadora_IMC.class},
                {ElementoMenu.ID_CALCULADORAGRASA, Activity_Calculadora_Grasa.class},
                {ElementoMenu.ID_CALCULADORA1RM, Activity_Calculadora_1RM.class},
                {ElementoMenu.ID_EVOLUCION, Activity_Evolucion.class},
                {ElementoMenu.ID_MOTIVACIONFITNESS, Activity_Motivacion.class},
                {ElementoMenu.ID_TIENDA, Activity_Tienda.class},
                {ElementoMenu.ID_CONTACTO, Activity_Contacto.class},
                {ElementoMenu.ID_CONFIGURACION, Activity_Configuracion.class}};
        Map<Integer, Class<?>> expected = new HashMap<>();
        for (Object[] s : screens) expected.put((Integer) s[0], (Class<?>) s[1]);
        Set<Integer> ids = new HashSet<>();
        // Collects every field whose name starts with ID_, except the header id; getInt(null)
        // assumes they are static ints. The equality at 179 makes a new menu id without a table
        // entry fail the test.
        for (Field f : ElementoMenu.class.getFields())
            if (f.getName().startsWith("ID_") && f.getInt(null) != ElementoMenu.ID_GRUPO) ids.add(f.getInt(null));
        assertEquals(ids, expected.keySet());

        AppCompatActivity home = (AppCompatActivity) home(false);
        // Opening home sends exactly one screen view for it.
        assertEquals(1, hits(Activity_Inicio.class.getName()));
        // Home is the root screen, so the DISPLAY_HOME_AS_UP bit must be clear.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ListView list = home.findViewById(R.id.listViewActivityInicio);
        assertEquals(ElementoMenu.ID_GRUPO, ((ElementoMenu) list.getItemAtPosition(0)).getID());
        Set<Integer> listed = new HashSet<>();
        int headers = 0;
        for (int i = 0; i < list.getCount(); i++) {
            int id = ((ElementoMenu) list.getItemAtPosition(i)).getID();
            // Passes a null view and position i; the idle lets the click's start be recorded
            // before it is read.
            list.performItemClick(null, i, i);
            Host.idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            // Header rows are disabled in the adapter and start nothing.
            if (id == ElementoMenu.ID_GRUPO) {
                headers++;
                assertFalse(list.getAdapter().isEnabled(i));
                assertNull(started);
                continue;
            }
            // add() returns false on a repeat, so each entry must be listed exactly once.
            assertTrue(listed.add(id));
            assertTrue(list.getAdapter().isEnabled(i));
            assertEquals(expected.get(id).getName(), started.getComponent().getClassName());
            // Opens the started intent. Only screens implementing AnalyticsActivity must send one
            // screen view; the message names the class on failure.
            Activity screen = Host.open(started);
            assertEquals(expected.get(id), screen.getClass());
            assertEquals(screen.getClass().getName(), screen instanceof AnalyticsActivity ? 1 : 0, hits(expected.get(id).getName()));
        }
        assertEquals(ids, listed);
        // Besides every id being listed, exactly four headers group them.
        assertEquals(4, headers);
    }

    // Job 5: the rating prompt: neutral asks again later, bad mails, good opens the store page.
    @Test
    public void ratingPromptOnHomeStart() throws Exception {
        // The key is left unset here, so the prompt shows on the first home start.
        Activity home = home(true);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof TFDialogRateTotalFitness && rate.isShowing());
        // Neutral closes the dialog without starting anything, and the next home start prompts
        // again (221–223).
        rate.findViewById(R.id.buttonDialogRateNeutral).performClick();
        Host.idle();
        assertFalse(rate.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home = Host.open(new Intent(app, Activity_Inicio.class));
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.buttonDialogRateBad).performClick();
        Host.idle();
        // Bad opens a mail chooser wrapping a SENDTO intent whose mailto part is the support
        // address.
        Intent mail = chosen(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@support.example", mail.getData().getSchemeSpecificPart());

        Host.open(new Intent(app, Activity_Inicio.class));
        // After bad, a new home start creates no dialog, so the latest dialog is still the old
        // one.
        assertSame(rate, ShadowDialog.getLatestDialog());

        // Removing the key brings the prompt back.
        app.getSharedPreferences("TOTALGYM", 0).edit().remove("controlar_uso").commit();
        home = Host.open(new Intent(app, Activity_Inicio.class));
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.buttonDialogRateGood).performClick();
        Host.idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Good opens the store's details page for this app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getData().toString());
        Host.open(new Intent(app, Activity_Inicio.class));
        // After good, no further prompt is created.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    // Job 6: the start opens the database, runs its upgrades, reads the user and applies the language.
    @Test
    public void applicationStart() throws Exception {
        // Start-up has already brought the database to version 3.
        assertEquals(3, TFPreferences.getDBVersion(app));
        // The query only proves that both tables exist: rawQuery throws if one is missing, and the
        // cursor is closed right away.
        BDSingleton.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM estiramientos, puntos_evolucion", null).close();
        TFPreferences.setUser(app, new User("ana@example.com", "pw", "Ana", User.SEXO_MUJER, "es", 30, "ES", 1));
        TFPreferences.setAppConfiguration(app, new AppConfiguration(AppConfiguration.LUNES, AppConfiguration.LANG_DE));
        // Rerunning start-up must load the saved user and apply German to both the default locale
        // and the resource configuration.
        app.onCreate();
        assertEquals("ana@example.com", ((TFApplication) app).user.getEmail());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());

        // An upgrade that throws records no version, so the next start runs it again.
        SQLiteDatabase db = BDSingleton.getInstance(app).getWritableDatabase();
        // Swapping in a one-column table makes the upgrade step that needs the real columns throw.
        db.execSQL("DROP TABLE estiramientos");
        db.execSQL("CREATE TABLE estiramientos (_id INTEGER PRIMARY KEY)");
        TFPreferences.setDBVersion(app, 1);
        app.onCreate();
        assertEquals(1, TFPreferences.getDBVersion(app));
        // With the table gone, the rerun succeeds, reaching version 3 with 18 stretch rows.
        db.execSQL("DROP TABLE estiramientos");
        app.onCreate();
        assertEquals(3, TFPreferences.getDBVersion(app));
        assertEquals(18, BDSingleton.getInstance(app).getAllEstiramientos().size());
    }

    // Job 7: share, purchase pro (only while APP_COMPLETA is not owned) and up.
    @Test
    public void optionsMenu() throws Exception {
        Activity home = home(false);
        ListView list = home.findViewById(R.id.listViewActivityInicio);
        // Position 11 counts header rows too.
        list.performItemClick(null, 11, 11);
        Activity screen = Host.next(home);
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // Nothing is owned yet, so the pro entry is visible.
        assertTrue(menu.findItem(R.id.purchasePro).isVisible());
        menu.performIdentifierAction(R.id.share, 0);
        Intent share = chosen(screen);
        assertEquals(app.getString(R.string.ActivityShareRutinas), share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.purchasePro, 0);
        Activity shop = Host.next(screen);
        assertEquals(Activity_Tienda.class, shop.getClass());
        Toolbar bar = screen.findViewById(R.id.toolbar);
        // The up arrow is an ImageButton child of the toolbar; clicking it must finish the screen.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(screen.isFinishing());

        // Once the store reports the full-app item bought and the shop's full-app entry is tapped,
        // a newly opened screen's menu has no pro item at all, though share remains.
        Host.store.marcarComprado("totalgym_full");
        shop.findViewById(R.id.textViewShopAppCompleta).performClick();
        Host.idle();
        screen = Host.open(new Intent(app, Activity_Consejos.class));
        menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertNull(menu.findItem(R.id.purchasePro));
        assertNotNull(menu.findItem(R.id.share));
    }
}
