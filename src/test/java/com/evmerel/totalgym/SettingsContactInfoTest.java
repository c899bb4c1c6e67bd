/*
 * Robolectric tests of settings, the Google account block, contact actions, the motivation gallery
 * and the four information screens. Each test reaches its screen the way a user would: the cover
 * screen, then entry without login, then tapping a menu item on the home list. Saving a language
 * changes the default Locale and the app's resources, so the device locale is captured when the
 * test object is built and restored after each test. FirebaseAuth is signed out before and after
 * every test so no signed-in or anonymous user carries over.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsContactInfoTest {

    private Application app;
    /**
     * Read when the test instance is created, before any test can change the default, and restored
     * in tearDown.
     */
    private final Locale device = Locale.getDefault();

    @Before
    public void setUp() {
        app = Host.start();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        Locale.setDefault(device);
        FirebaseAuth.getInstance().signOut();
    }

    private Activity home() throws Exception {
        // Entering without login is expected to leave an anonymous Firebase user, which
        // accountHiddenForAnonymousAndNobody checks.
        Activity cover = Host.launch();
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        return Host.next(cover);
    }

    private <T extends Activity> T fromHome(Activity home, int id) throws Exception {
        ListView menu = home.findViewById(R.id.listViewActivityInicio);
        // Scans the whole list and clicks every item whose ElementoMenu id matches. The new screen
        // is then taken from what home started.
        for (int i = 0; i < menu.getCount(); i++) {
            if (((ElementoMenu) menu.getItemAtPosition(i)).getID() == id) menu.performItemClick(null, i, i);
        }
        return Host.next(home);
    }

    private int color(Activity a, int id) {
        // Works only while the view's background is a ColorDrawable. Any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private ShadowBitmap shown(ImageView view) throws Exception {
        // Images can arrive asynchronously. This polls up to 300 times, sleeping 10 ms and idling
        // the main looper 50 ms, until a drawable is set, then returns the bitmap's shadow so
        // callers can check which resource or URI it came from.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private String title(Activity a) {
        return ((TextView) a.findViewById(R.id.textViewToolbarTitle)).getText().toString();
    }

    private Intent chosen(Activity a) {
        // Mail and share go through a chooser, so the intent that matters is the one wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // Job 1: stored day checked, language tap highlighted, save stores both, applies the language, dialog closes.
    @Test
    public void settingsShowStoredDayAndSaveDayAndLanguage() throws Exception {
        // Stores Sunday as the first day. With this stored configuration, the English underline is
        // expected to start highlighted.
        TFPreferences.setAppConfiguration(app, new AppConfiguration(AppConfiguration.DOMINGO, 0));
        Activity settings = fromHome(home(), ElementoMenu.ID_CONFIGURACION);
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonDomingo)).isChecked());
        assertFalse(((RadioButton) settings.findViewById(R.id.radioButtonLunes)).isChecked());
        int primary = settings.getResources().getColor(R.color.TFPrimary);
        assertEquals(primary, color(settings, R.id.language_eng_underline));

        settings.findViewById(R.id.language_de).performClick();
        // Tapping a language moves the highlight: the chosen underline gets the primary colour and
        // English drops to tf_gray.
        assertEquals(primary, color(settings, R.id.language_de_underline));
        assertEquals(settings.getResources().getColor(R.color.tf_gray), color(settings, R.id.language_eng_underline));
        settings.findViewById(R.id.radioButtonLunes).performClick();
        settings.findViewById(R.id.buttonActivityConfiguracionGuardar).performClick();

        AppConfiguration saved = TFPreferences.getAppConfiguration(app);
        assertEquals(AppConfiguration.LUNES, saved.getPrimerDiaSemana());
        assertEquals(AppConfiguration.LANG_DE, saved.getLanguage());
        // Saving applies the language at once, both to the JVM default Locale and to the app's
        // resource configuration. tearDown undoes the first.
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonDialogOneButtonAccept).performClick();
        Host.idle();
        // Only accepting the confirmation dialog finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    // Job 1: nothing stored gives Monday; saving with no language keeps the device's.
    @Test
    public void settingsDefaultsToMondayAndKeepsDeviceLanguage() throws Exception {
        Activity settings = fromHome(home(), ElementoMenu.ID_CONFIGURACION);
        // With no configuration stored, Monday is checked by default.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonLunes)).isChecked());
        settings.findViewById(R.id.buttonActivityConfiguracionGuardar).performClick();
        assertEquals(AppConfiguration.LUNES, TFPreferences.getAppConfiguration(app).getPrimerDiaSemana());
        // Saving without tapping a language must leave the locale captured before the test
        // untouched.
        assertEquals(device, Locale.getDefault());
    }

    // Job 2: a Google user sees the account; cancel keeps it, confirm signs out and schedules the restart.
    @Test
    public void googleUserSeesAccountAndLogsOut() throws Exception {
        Activity cover = Host.launch();
        cover.findViewById(R.id.google_sign_in_button).performClick();
        Intent signIn = shadowOf(cover).getNextStartedActivityForResult().intent;
        // Answers the sign-in request with an email, a display name and a photo URL that names
        // drawable g1, as if the account picker had succeeded.
        Intent answer = new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ana@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana").putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "android.resource://com.evmerel.totalgym/drawable/g1");
        shadowOf(cover).receiveResult(signIn, Activity.RESULT_OK, answer);
        Activity settings = fromHome(Host.next(cover), ElementoMenu.ID_CONFIGURACION);

        assertEquals(View.VISIBLE, settings.findViewById(R.id.config_user_layout).getVisibility());
        assertEquals("Ana", ((TextView) settings.findViewById(R.id.config_user_name)).getText().toString());
        assertEquals("ana@example.com", ((TextView) settings.findViewById(R.id.config_user_email)).getText().toString());
        // The shadow bitmap's description names its source, so the expected "drawable/g1 " shows
        // the photo URL was loaded into the avatar view.
        assertTrue(shown((ImageView) settings.findViewById(R.id.config_user_imageview)).getDescription().contains("drawable/g1 "));

        settings.findViewById(R.id.config_user_logout_button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logout_dialog_message), ((TextView) ask.findViewById(R.id.textViewDialogTwoButtonsText)).getText().toString());
        ask.findViewById(R.id.buttonDialogTwoButtonsIzq).performClick();
        Host.idle();
        // The left button cancels, so the Google user is still signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        settings.findViewById(R.id.config_user_logout_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogTwoButtonsDer).performClick();
        Host.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Confirming signs out and posts a restart on the main looper. Its delay is measured from
        // now and must fall in the 900–1000 ms window. The looper is not advanced, so the restart
        // itself never runs here.
        long restartIn = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(restartIn > 900 && restartIn <= 1000);
    }

    // Job 2: anonymous user or nobody: account block and logout hidden.
    @Test
    public void accountHiddenForAnonymousAndNobody() throws Exception {
        Activity settings = fromHome(home(), ElementoMenu.ID_CONFIGURACION);
        // home() leaves an anonymous user, and for that user the account block and the logout
        // button are both hidden.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(View.GONE, settings.findViewById(R.id.config_user_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.config_user_logout_button).getVisibility());
        FirebaseAuth.getInstance().signOut();
        // After signing out there is no user at all. A freshly opened settings screen must hide
        // both views as well.
        settings = Host.open(new Intent(app, settings.getClass()));
        assertEquals(View.GONE, settings.findViewById(R.id.config_user_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.config_user_logout_button).getVisibility());
    }

    // Job 3: version text, e-mail, rate, share, and Twitter web/app.
    @Test
    public void contactShowsVersionAndOpensEachWay() throws Exception {
        Activity contact = fromHome(home(), ElementoMenu.ID_CONTACTO);
        assertEquals("Gym Workouts v.8.0.5", ((TextView) contact.findViewById(R.id.textViewContactoVersion)).getText().toString());

        contact.findViewById(R.id.buttonContactoEmail).performClick();
        Intent mail = chosen(contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the mailto data is the bare address the mail is sent to.
        assertEquals("contact@support.example", mail.getData().getSchemeSpecificPart());
        contact.findViewById(R.id.buttonContactoValorar).performClick();
        assertEquals("market://details?id=com.evmerel.totalgym", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.buttonContactoCompartir).performClick();
        Intent share = chosen(contact);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.ActivityShareRutinas), share.getStringExtra(Intent.EXTRA_TEXT));

        // From here on, startActivity fails for intents nothing can handle, so which link the
        // button opens depends on the handlers registered.
        shadowOf(app).checkActivities(true);
        handles("http");
        contact.findViewById(R.id.buttonContactoTwitter).performClick();
        // With only an http handler, the button falls back to the web link.
        assertEquals("http", shadowOf(contact).getNextStartedActivity().getData().getScheme());
        handles("twitter");
        contact.findViewById(R.id.buttonContactoTwitter).performClick();
        // Once a handler for the app scheme exists, the button prefers it over the web link. The
        // http handler is still registered at this point.
        assertEquals("twitter", shadowOf(contact).getNextStartedActivity().getData().getScheme());
    }

    private void handles(String scheme) throws Exception {
        // Registers a fake viewer activity for the scheme. Implicit intents only match filters
        // that include CATEGORY_DEFAULT, so the filter adds it. A repeated call reuses the same
        // component.
        ComponentName viewer = new ComponentName("app." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    // Job 4: thumbnails, paging with wrap, big image, back.
    @Test
    public void motivationPagesWrapAndShowBigImage() throws Exception {
        Activity mot = fromHome(home(), ElementoMenu.ID_MOTIVACIONFITNESS);
        ImageView first = mot.findViewById(R.id.imageViewMot1);
        ImageView big = mot.findViewById(R.id.imageViewMotivationBig);
        // The first page shows 16 thumbnails, th_motivation_1 to th_motivation_16.
        assertEquals(R.drawable.th_motivation_1, shown(first).getCreatedFromResId());
        assertEquals(R.drawable.th_motivation_16, shown((ImageView) mot.findViewById(R.id.imageViewMot16)).getCreatedFromResId());
        mot.findViewById(R.id.buttonMotivacionSiguiente).performClick();
        assertEquals(R.drawable.th_motivation_17, shown(first).getCreatedFromResId());
        // Five pages wrap: one tap reached page 2 (th_17), and four more go through pages 3, 4 and
        // 5 and back to page 1.
        for (int i = 0; i < 4; i++) mot.findViewById(R.id.buttonMotivacionSiguiente).performClick();
        assertEquals(R.drawable.th_motivation_1, shown(first).getCreatedFromResId());
        mot.findViewById(R.id.buttonMotivacionAnterior).performClick();
        // Going back from page 1 wraps to the last page, whose first thumbnail is 4 × 16 + 1 = 65.
        assertEquals(R.drawable.th_motivation_65, shown(first).getCreatedFromResId());

        mot.findViewById(R.id.imageViewMot3).performClick();
        assertEquals(View.VISIBLE, big.getVisibility());
        // Thumbnail 3 on that page opens the large image of the same index, 65 + 2 = 67.
        assertEquals(R.drawable.motivation_67, shown(big).getCreatedFromResId());
        big.performClick();
        assertEquals(View.GONE, big.getVisibility());
        mot.findViewById(R.id.imageViewMot1).performClick();
        // Back first closes an open large image without leaving. Only a second back finishes the
        // screen.
        mot.onBackPressed();
        assertEquals(View.GONE, big.getVisibility());
        assertFalse(mot.isFinishing());
        mot.onBackPressed();
        assertTrue(mot.isFinishing());
    }

    // Job 5: the four information screens.
    @Test
    public void infoScreensShowTitleAndText() throws Exception {
        Activity home = home();
        // Each row holds a menu id, the expected title string, the id of the text view and the
        // expected body string. The same home screen is reused for every row.
        int[][] screens = {
                {ElementoMenu.ID_DIETADEFINICION, R.string.ActivityDietaDefinicionTitulo, R.id.textViewActivityDietaDefinicion, R.string.ActivityDietaDefinicion},
                {ElementoMenu.ID_DIETAVOLUMEN, R.string.ActivityDietaVolumenTitulo, R.id.textViewActivityDietaVolumen, R.string.ActivityDietaVolumen},
                {ElementoMenu.ID_SUPLEMENTACION, R.string.ActivitySuplementacionTitulo, R.id.textViewActivitySuplementacion, R.string.ActivitySuplementacion},
                {ElementoMenu.ID_CONSEJOS, R.string.ActivityConsejosNutricionTitulo, R.id.textViewActivityConsejos, R.string.ActivityConsejos}};
        for (int[] s : screens) {
            Activity screen = fromHome(home, s[0]);
            assertEquals(app.getString(s[1]), title(screen));
            assertEquals(app.getString(s[3]), ((TextView) screen.findViewById(s[2])).getText().toString());
        }
    }
}
