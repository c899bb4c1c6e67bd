/*
 * Robolectric tests cover the exercise catalogue and detail, the routine list with its access
 * gates, routine days, the day exercise screen, favourites, calendar export and the database
 * queries behind them. setUp signs out before Host.start() and clears the "TOTALGYM" preferences,
 * so no purchase flag or favourite carries over between tests. Lists and images load
 * asynchronously, so waitFor() polls the main looper and loaded() waits for a filled adapter
 * before anything is read. Routine rows are found by routine id through position(), and tap(),
 * press(), started() and menu() keep each step of a flow to one call.
 */
package com.evmerel.totalgym;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.drawable.*;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.UI.dialogs.*;
import com.evmerel.totalgym.activities.*;
import com.evmerel.totalgym.model.classes.*;
import com.evmerel.totalgym.model.database.*;
import com.evmerel.totalgym.navigation.Navigator;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExercisesAndRoutinesTest {

    private Application app;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        app = Host.start();
        // Cleared after start, and synchronously, so each test sees no flags, favourites or saved
        // shares.
        app.getSharedPreferences("TOTALGYM", 0).edit().clear().commit();
    }

    /**
     * Up to 300 rounds, each advancing the main looper by 50 ms of virtual time and sleeping 10 ms
     * of real time for background work. A condition already true returns at once; one never true
     * fails the final assert.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * An empty list counts as not loaded, so a screen that shows no rows fails here.
     */
    private static ListView loaded(Activity a) throws Exception {
        ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        return list;
    }

    /**
     * The resource id Robolectric recorded when the drawable was created, used to tell icons
     * apart.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static int imageRes(View v, int id) {
        return res(((ImageView) v.findViewById(id)).getDrawable());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * getView() with a null convertView builds a fresh row, independent of what is laid out on
     * screen.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Linear search by Rutina id, returning -1 when absent; the items must be Rutina or the cast
     * throws.
     */
    private static int position(ListView list, int rutinaId) {
        for (int i = 0; i < list.getCount(); i++)
            if (((Rutina) list.getItemAtPosition(i)).id == rutinaId) return i;
        return -1;
    }

    /**
     * Waits for the list, clicks the row holding that routine, then idles so the dialog or the
     * started activity is recorded.
     */
    private static void tap(Activity routines, int rutinaId) throws Exception {
        ListView list = loaded(routines);
        list.performItemClick(null, position(list, rutinaId), 0);
        Host.idle();
    }

    /**
     * Clicks a button in the most recently created dialog.
     */
    private static void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        Host.idle();
    }

    /**
     * Consumes the next started intent; throws NullPointerException when nothing was started.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static Activity daysOf(int rutinaId) throws Exception {
        Activity routines = Host.fromHome(ElementoMenu.ID_RUTINAS);
        tap(routines, rutinaId);
        return Host.next(routines);
    }

    @Test
    public void exerciseCatalogueFiltersByTappedGroup() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_LISTAEJERCICIOS);
        ListView list = loaded(a);
        View top = a.getWindow().getDecorView();
        // All groups show 18 rows, and image 0 starts selected.
        assertEquals(18, list.getCount());
        assertEquals(R.drawable.g10mini_selec, imageRes(top, R.id.imageViewListaEjercicios0));
        assertEquals(R.drawable.g3, imageRes(top, R.id.imageViewListaEjercicios3));
        a.findViewById(R.id.imageViewListaEjercicios3).performClick();
        // Tapping group 3 reloads the list to a header row plus one exercise, and the highlight
        // moves from image 0 to image 3.
        waitFor(() -> list.getCount() == 2);
        assertEquals("Shoulders", text(row(list, 0), R.id.bottomText));
        assertEquals("Military press", text(row(list, 1), R.id.toptext));
        assertEquals(R.drawable.g3mini_selec, imageRes(top, R.id.imageViewListaEjercicios3));
        assertEquals(R.drawable.g10, imageRes(top, R.id.imageViewListaEjercicios0));
    }

    @Test
    public void exerciseDetailShowsItAndOpensVideo() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_LISTAEJERCICIOS);
        ListView list = loaded(a);
        a.findViewById(R.id.imageViewListaEjercicios1).performClick();
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        Activity e = Host.next(a);
        assertEquals("Bench press", text(e, R.id.textViewActivityEjercicioNombre));
        assertEquals("Bench press", text(e, R.id.textViewToolbarTitle));
        assertEquals("Chest", text(e, R.id.textViewActivityEjercicioGrupo));
        assertTrue(text(e, R.id.textViewActivityEjercicioInformacion).startsWith("Builds the chest"));
        assertTrue(text(e, R.id.textViewActivityEjercicioEjecucion).startsWith("Lower the bar"));
        ImageView img = e.findViewById(R.id.imageViewActivityEjercicio);
        // The image is set asynchronously, so the wait comes before its bitmap's resource is read.
        waitFor(() -> img.getDrawable() != null);
        assertEquals(R.drawable.ej_press_banca, shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getCreatedFromResId());
        e.findViewById(R.id.buttonActivityEjercicioVideo).performClick();
        Intent video = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video search query is the lowercased name with spaces as '+': "Bench press" becomes
        // "bench+press".
        assertEquals("https://www.youtube.com/results?search_query=bench+press", video.getDataString());
    }

    @Test
    public void routinesOpenOrAskForPurchaseOrShare() throws Exception {
        Activity r = Host.fromHome(ElementoMenu.ID_RUTINAS);
        ListView list = loaded(r);
        String days = Activity_Lista_Dias_Por_Rutina.class.getName();
        // Routine 1 is open (green dot) and routine 12 locked (red dot) while no flags are set.
        assertEquals(R.drawable.green_point, imageRes(row(list, position(list, 1)), R.id.imageViewRutinaAvailable));
        assertEquals(R.drawable.red_point, imageRes(row(list, position(list, 12)), R.id.imageViewRutinaAvailable));
        tap(r, 1);
        assertEquals(days, started(r));
        tap(r, 12);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TFDialogShopping);
        // The right button of the shopping dialog opens the shop on that routine's item.
        press(R.id.buttonDialogTwoButtonsDer);
        Intent shop = shadowOf(r).getNextStartedActivity();
        assertEquals(Activity_Tienda.class.getName(), shop.getComponent().getClassName());
        assertEquals("schwarzenegger_workout_2", shop.getStringExtra("SHOP_ITEM_ID"));
        // The routine's own flag opens it directly.
        TFPreferences.setBooleanPreference(r, "SCHWARZENEGGER_WORKOUT");
        tap(r, 12);
        assertEquals(days, started(r));
        // Routine 4 asks for a share, not a purchase: left declines and starts nothing, right
        // opens a share chooser, and after that tap opens the days.
        tap(r, 4);
        press(R.id.buttonDialogTwoButtonsIzq);
        assertNull(shadowOf(r).getNextStartedActivity());
        tap(r, 4);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TFDialogShopping);
        press(R.id.buttonDialogTwoButtonsDer);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(r).getNextStartedActivity().getAction());
        tap(r, 4);
        assertEquals(days, started(r));
    }

    @Test
    public void routineDaysListAndOpenDay() throws Exception {
        Activity d = daysOf(2);
        ListView list = loaded(d);
        assertEquals("No equipment needed: train anywhere.", text(d, R.id.textViewActivityListaDiasPorRutinaDescripcion));
        assertEquals(R.drawable.rut_casa, imageRes(d.getWindow().getDecorView(), R.id.imageViewActivityListaDiasPorRutinaDescripcionIcon));
        assertTrue(text(d, R.id.textViewToolbarTitle).contains("Home workout"));
        assertEquals(3, list.getCount());
        // Each day row's bottom text starts with the day number.
        assertTrue(text(row(list, 0), R.id.bottomText).startsWith("2"));
        list.performItemClick(null, 1, 0);
        Activity day = Host.next(d);
        assertEquals(Activity_Lista_Ejercicios_Por_Dia.class, day.getClass());
        // Position 1 is the second day, so numDia is 2.
        assertEquals(2, ((DiaPorRutina) day.getIntent().getSerializableExtra("DIARUTINA")).numDia);
    }

    @Test
    public void dayExercisesStopwatchStretchesAndBack() throws Exception {
        Activity d = daysOf(1);
        loaded(d).performItemClick(null, 0, 0);
        Activity day = Host.next(d);
        String title = text(day, R.id.textViewToolbarTitle);
        // "Beginner full body" is 18 characters, so a longer title holds more than the routine
        // name.
        assertTrue(title.startsWith("Beginner full body") && title.length() > 18);
        ListView list = day.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("Bench press", text(row(list, 0), R.id.toptext));
        assertEquals("4x10", text(row(list, 0), R.id.bottomText));
        TextView chrono = day.findViewById(R.id.chronoTextview);
        // The stopwatch runs on its own; after it shows 1–9 seconds, restart must reset it to
        // zero.
        waitFor(() -> chrono.getText().toString().matches("00:00:0[1-9]"));
        day.findViewById(R.id.chronoRestart).performClick();
        assertEquals("00:00:00", chrono.getText().toString());
        day.findViewById(R.id.buttonEstiramientos).performClick();
        assertEquals(Activity_Estiramientos.class.getName(), started(day));
        list.performItemClick(null, 0, 0);
        assertEquals("Bench press", text(Host.next(day), R.id.textViewActivityEjercicioNombre));
        // Back asks for confirmation: left keeps the screen open, right finishes it.
        day.onBackPressed();
        press(R.id.buttonDialogTwoButtonsIzq);
        assertFalse(day.isFinishing());
        day.onBackPressed();
        press(R.id.buttonDialogTwoButtonsDer);
        assertTrue(day.isFinishing());
    }

    @Test
    public void favouriteStarTogglesPersistsAndHidesFromRewardedAd() throws Exception {
        Activity d = daysOf(3);
        RutinaFavorita fav = new RutinaFavorita(RutinaFavorita.RUTINA_TOTALFITNESS, 3);
        assertEquals(R.drawable.favorite_star_off, res(menu(d).findItem(R.id.addToFavourites).getIcon()));
        menu(d).performIdentifierAction(R.id.addToFavourites, 0);
        assertEquals(R.drawable.favorite_star_on, res(menu(d).findItem(R.id.addToFavourites).getIcon()));
        assertTrue(TFPreferences.esRutinaFavorita(app, fav));
        // Reopening with the same intent must read the stored favourite and show the star on.
        Activity again = Host.open(d.getIntent());
        assertEquals(R.drawable.favorite_star_on, res(menu(again).findItem(R.id.addToFavourites).getIcon()));
        menu(again).performIdentifierAction(R.id.addToFavourites, 0);
        assertEquals(R.drawable.favorite_star_off, res(menu(again).findItem(R.id.addToFavourites).getIcon()));
        assertFalse(TFPreferences.esRutinaFavorita(app, fav));
        // The rewarded-ad entry hides the favourite star but keeps the calendar item.
        Navigator.startActivityListaDiasPorRutinaFromRewardedAd(d, (Rutina) d.getIntent().getSerializableExtra("RUTINA"));
        Activity ad = Host.next(d);
        assertNull(menu(ad).findItem(R.id.addToFavourites));
        assertNotNull(menu(ad).findItem(R.id.addToCalendar));
    }

    @Test
    public void addToCalendarAsksPermissionThenInsertsOneEventPerDay() throws Exception {
        Activity d = daysOf(1);
        loaded(d);
        String[] perm = {Manifest.permission.WRITE_CALENDAR};
        menu(d).performIdentifierAction(R.id.addToCalendar, 0);
        Host.idle();
        // Without the permission the screen only requests it and shows no calendar dialog.
        assertArrayEquals(perm, shadowOf(d).getLastRequestedPermission().requestedPermissions);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TFDialogAddToCalendar);
        shadowOf(app).grantPermissions(perm);
        // 0 is PERMISSION_GRANTED, so the callback must now open the date and time dialog.
        d.onRequestPermissionsResult(shadowOf(d).getLastRequestedPermission().requestCode, perm, new int[]{0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TFDialogAddToCalendar);
        ((DatePicker) dialog.findViewById(R.id.datePickerDialogAddToCalendar)).updateDate(2030, Calendar.MARCH, 10);
        TimePicker hour = dialog.findViewById(R.id.timePickerDialogAddToCalendar);
        hour.setCurrentHour(18);
        hour.setCurrentMinute(30);
        dialog.findViewById(R.id.buttonDialogAddToCalendarAccept).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(d.getContentResolver()).getInsertStatements();
        // Routine 1 has three days, so three events are inserted.
        assertEquals(3, inserts.size());
        Calendar expected = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the expected start is exactly 18:30, local
        // time.
        expected.clear();
        expected.set(2030, Calendar.MARCH, 10, 18, 30);
        for (ShadowContentResolver.InsertStatement s : inserts) {
            assertEquals(CalendarContract.Events.CONTENT_URI, s.getUri());
            assertEquals(expected.getTimeInMillis(), (long) s.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
            // Each day starts one calendar day later: 10, 11 and 12 March at 18:30.
            expected.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessRulesForRoutines() {
        // Rows are flag states and columns routine ids. 1 marks a routine that opens on tap, as
        // routine 1 does. 3 marks routine 4 under every flag, matching its share dialog. 2 marks
        // 10 and 28 until TODAS_RUTINAS or APP_COMPLETA, while DEADPOOL_WORKOUT opens only 28.
        int[] ids = {1, 9, 29, 10, 28, 4};
        int[][] expected = {{1, 1, 1, 2, 2, 3}, {1, 1, 1, 2, 1, 3}, {1, 1, 1, 1, 1, 3}, {1, 1, 1, 1, 1, 3}};
        String[] flags = {null, "DEADPOOL_WORKOUT", "TODAS_RUTINAS", "APP_COMPLETA"};
        for (int f = 0; f < flags.length; f++) {
            app.getSharedPreferences("TOTALGYM", 0).edit().clear().commit();
            if (flags[f] != null) TFPreferences.setBooleanPreference(app, flags[f]);
            for (int i = 0; i < ids.length; i++)
                assertEquals(flags[f] + " " + ids[i], expected[f][i], TFPreferences.comprobarAccesoRutina(app, new Rutina(ids[i], "", "", "", "")));
        }
    }

    @Test
    public void exerciseQueriesFilterAndOrder() {
        Basedatos db = BDSingleton.getInstance(app);
        assertEquals(2, db.getEjerciciosByGrupoMuscular(8).size());
        // In group 0, with ids 1 and 3 excluded and text "pr", only one exercise is left.
        ArrayList<Ejercicio> found = db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(0, "1,3", "pr");
        assertEquals(1, found.size());
        assertEquals("Military press", found.get(0).nombre);
        // A filter holding a quote and SQL yields no rows, and the queries after it still find the
        // table.
        assertEquals(0, db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(1, "", "'; DROP TABLE ejercicios; --").size());
        assertEquals(1, db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(1, "2", "").size());
        // A lone "%" matches nothing.
        assertEquals(0, db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(0, "", "%").size());
        // Results follow the order of the given list, with id 15 first, and carry each
        // EjercicioPropio's repetitions onto the result.
        ArrayList<Ejercicio> byIds = db.getEjerciciosByIds(new ArrayList<>(Arrays.asList(new EjercicioPropio(15, "5x5"), new EjercicioPropio(1, "3x8"))));
        assertEquals("Squats", byIds.get(0).nombre);
        assertEquals("3x8", byIds.get(1).numero_Repeticiones);
        assertEquals(3, db.getAllDiasByRutina(new Rutina(28, "", "", "", "")).size());
        assertEquals(4, db.getAllDiasByRutina(new Rutina(4, "", "", "", "")).size());
    }
}
