/*
 * Drives own routines, the routine of the month and the exercise database through real activities,
 * using Host and Robolectric shadows. Helpers wrap the repeated steps. misRutinas() walks from the
 * cover to the home menu to My Routines. list() and await() wait for adapters filled by background
 * loads. tap, click and button act on views and on the latest dialog. forResult() and answer()
 * complete a start-for-result round trip by opening the started intent and returning its result to
 * the caller. Routines are usually seeded through TFPreferences, and screens are reopened from
 * their own intent to see saved changes. tearDown restores the Locale, because one test switches
 * to Spanish.
 */
package com.evmerel.totalgym;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.activities.*;
import com.evmerel.totalgym.model.classes.*;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnRoutinesTest {

    /**
     * Captured before any test changes the default, so tearDown can restore it after the
     * Spanish-locale test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        Host.start();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms between checks. The real
     * sleep gives background load threads about three seconds to finish. The final assertion calls
     * done once more and fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Host.idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * The standard list id that the routine, day and selector screens use for their main list.
     */
    private static final int LIST = android.R.id.list;

    /**
     * Follows the same path as Host.fromHome(ElementoMenu.ID_MISRUTINAS): enter without login,
     * click the matching menu entry, then open the started screen.
     */
    private static Activity misRutinas() throws Exception {
        Activity cover = Host.launch();
        tap(cover, R.id.textViewEnterWithoutLogIn);
        Activity home = Host.next(cover);
        ListView menu = home.findViewById(R.id.listViewActivityInicio);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((ElementoMenu) menu.getItemAtPosition(i)).getID() == ElementoMenu.ID_MISRUTINAS) {
                menu.performItemClick(null, i, i);
            }
        }
        return Host.next(home);
    }

    private static ListView list(Activity a, int id) throws Exception {
        final ListView l = a.findViewById(id);
        // A null adapter means the screen's background load has not finished; every list read
        // waits for it first.
        await(() -> l.getAdapter() != null);
        return l;
    }

    private static String row(ListView l, int pos, int id) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so it
        // works before layout; a position beyond the count throws.
        return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
    }

    private static void click(ListView l, int pos) {
        // Passes a real row view so click listeners that read views from it get one, then idles so
        // the dialogs or starts they post take effect.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        Host.idle();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void button(int id) {
        // Acts on the most recently shown dialog, so it must be called right after the step that
        // opens the wanted dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Host.idle();
    }

    private static <T extends Activity> T forResult(Activity from) throws Exception {
        Host.idle();
        // Consumes the next start-for-result entry and builds its target. If nothing was started
        // for a result, the null entry makes this throw.
        return Host.open(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static void answer(Activity from, Activity to) {
        // receiveResult finds the original request by the started intent, so it must be the intent
        // the target was opened with. The code and data are whatever the target passed to
        // setResult.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        Host.idle();
    }

    /**
     * Days are 1-based, so dia 1 fills dias.get(0). Each id adds an exercise with "3x10"
     * repetitions, and with no ids the routine stays empty. The "3 days" length shows up as
     * "Length: 3 days" in the list row.
     */
    private static RutinaPropia rutina(String nombre, int dia, int... ids) {
        RutinaPropia r = new RutinaPropia("3 days");
        r.nombre = nombre;
        for (int id : ids) {
            r.dias.get(dia - 1).ejercicios.add(new EjercicioPropio(id, "3x10"));
        }
        return r;
    }

    @Test
    public void myRoutinesShowsEmptyTextRowsAndCreate() throws Exception {
        Activity mine = misRutinas();
        list(mine, LIST);
        // With nothing saved, the empty-state text is shown once the load completes.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.misRutinasEmptyListTextview).getVisibility());
        TFPreferences.guardarRutina(mine, rutina("Push", 1, 1));
        TFPreferences.guardarRutina(mine, rutina("Pull", 2, 3));
        // Reopening from the same intent reloads from storage, because the routines were saved
        // after the first screen had loaded.
        Activity again = Host.open(mine.getIntent());
        ListView l = list(again, LIST);
        assertEquals(2, l.getCount());
        // Row 1 is "Pull", so the list keeps the order in which routines were saved.
        assertEquals("Pull", row(l, 1, R.id.toptext));
        assertEquals("Length: 3 days", row(l, 1, R.id.bottomText));
        assertEquals(View.GONE, again.findViewById(R.id.misRutinasEmptyListTextview).getVisibility());
        tap(again, R.id.buttonMisRutinasCrear);
        assertEquals(Activity_Crear_Rutina.class, Host.next(again).getClass());
    }

    @Test
    public void myRoutinesShowsEmptyTextWhenLoadedAfterTheScreenIsLaidOut() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the load can be run after the screen has
        // been laid out.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Activity mine = misRutinas();
        Host.idle();
        // Runs the queued load on a separate thread only after the idle above has laid the screen
        // out. This reproduces a load that finishes late.
        Thread worker = new Thread(loads.get(0));
        worker.start();
        worker.join();
        list(mine, LIST);
        Host.idle();
        View empty = mine.findViewById(R.id.misRutinasEmptyListTextview);
        assertEquals(View.GONE, mine.findViewById(LIST).getVisibility());
        // A height above zero shows the empty text was actually laid out after its visibility
        // changed, not just marked visible.
        assertTrue(empty.isShown() && empty.getHeight() > 0);
    }

    private static Activity open(Class<?> c) throws Exception {
        // Opens the screen directly from an explicit intent, skipping the navigation through cover
        // and home.
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    @Test
    public void createValidatesAsksOnBackAndKeepsTheRoutine() throws Exception {
        Activity mine = open(Activity_Mis_Rutinas.class);
        tap(mine, R.id.buttonMisRutinasCrear);
        Activity crear = Host.next(mine);
        ListView dias = list(crear, LIST);
        // The creator always offers seven day rows, whatever the routine's length.
        assertEquals(7, dias.getCount());
        assertEquals("Day 7", row(dias, 6, R.id.toptext));
        tap(crear, R.id.buttonActivityCrearRutinaGuardar);
        // Saving is validated in order: first the name, then at least one exercise. Each failure
        // shows a toast and keeps the screen open.
        assertEquals(crear.getString(R.string.ActivityCrearRutinaErrorFaltaNombre), ShadowToast.getTextOfLatestToast());
        ((EditText) crear.findViewById(R.id.editTextActivityCrearRutinaNombre)).setText("Legs");
        tap(crear, R.id.buttonActivityCrearRutinaGuardar);
        assertEquals(crear.getString(R.string.ActivityCrearRutinaErrorDebesCrearEjercicios), ShadowToast.getTextOfLatestToast());
        crear.onBackPressed();
        // On back, the left dialog button cancels leaving, so the creator keeps running with its
        // unsaved data.
        button(R.id.buttonDialogTwoButtonsIzq);
        assertFalse(crear.isFinishing());
        click(dias, 2);
        // Day number 3 matches the third row clicked above, index 2. The result is delivered
        // directly instead of through the day editor.
        DiaPorRutinaPropia dia = new DiaPorRutinaPropia(3);
        dia.ejercicios.add(new EjercicioPropio(15, "5x5"));
        shadowOf(crear).receiveResult(shadowOf(crear).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("DIAPORRUTINA", dia));
        tap(crear, R.id.buttonActivityCrearRutinaGuardar);
        assertTrue(crear.isFinishing());
        // The stored routine keeps exercise 15 on the third day, as the result supplied it.
        assertEquals(15, TFPreferences.obtenerMisRutinas(crear).get(0).dias.get(2).ejercicios.get(0).id);
        ListView l = list(Host.open(mine.getIntent()), LIST);
        assertEquals("Legs", row(l, 0, R.id.toptext));
        Activity other = open(Activity_Crear_Rutina.class);
        other.onBackPressed();
        // The right button confirms leaving without saving, so the stored count stays at the one
        // routine saved above.
        button(R.id.buttonDialogTwoButtonsDer);
        assertTrue(other.isFinishing());
        assertEquals(1, TFPreferences.obtenerMisRutinas(other).size());
    }

    /**
     * Adds one exercise to the day editor through the selector. It waits for the initial list,
     * switches muscle group and, if given, submits a search through the toolbar's SearchView; each
     * step installs a new adapter, which await detects by identity. It then clicks the row,
     * confirms, enters repetitions, checks that the selector finished and hands the result back.
     * The selector is returned so callers can count what it offered.
     */
    private static Activity pick(Activity editar, int grupo, String query, int pos, String reps) throws Exception {
        tap(editar, R.id.buttonActivityEditarEjerciciosAnadir);
        final Activity sel = forResult(editar);
        final ListView l = list(sel, LIST);
        final ListAdapter first = l.getAdapter();
        sel.findViewById(grupo).performClick();
        await(() -> l.getAdapter() != first);
        if (query != null) {
            final ListAdapter before = l.getAdapter();
            ((SearchView) menu(sel).findItem(R.id.action_search).getActionView()).setQuery(query, true);
            await(() -> l.getAdapter() != before);
        }
        click(l, pos);
        button(R.id.buttonDialogAddExerciseAccept);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogNumRepeticionesEditText)).setText(reps);
        button(R.id.buttonDialogNumRepeticionesAccept);
        assertTrue(sel.isFinishing());
        answer(editar, sel);
        return sel;
    }

    @Test
    public void editDayAddsPickedExercisesRemovesAndReturnsTheDay() throws Exception {
        Activity crear = open(Activity_Crear_Rutina.class);
        ListView dias = list(crear, LIST);
        click(dias, 0);
        Activity editar = forResult(crear);
        Activity sel = pick(editar, R.id.imageViewListaEjercicios1, null, 0, "4x10");
        // The group offered two exercises the first time.
        assertEquals(2, ((ListView) sel.findViewById(LIST)).getCount());
        ListView l = list(editar, R.id.listViewActivityEditarEjercicios);
        assertEquals(1, l.getCount());
        assertEquals("Bench press", row(l, 0, R.id.textViewRowScraTitulo));
        assertEquals("4x10", row(l, 0, R.id.textViewRowScraSubtitulo));
        sel = pick(editar, R.id.imageViewListaEjercicios1, null, 0, "3x15");
        // After one pick, the same group offers one exercise fewer, because exercises already in
        // the day are excluded.
        assertEquals(1, ((ListView) sel.findViewById(LIST)).getCount());
        assertEquals("Push-ups", row(list(editar, R.id.listViewActivityEditarEjercicios), 1, R.id.textViewRowScraTitulo));
        // Group 0 filtered by "curl" offers three matches, and the second one is picked with the
        // plain repetition text "12".
        sel = pick(editar, R.id.imageViewListaEjercicios0, "curl", 1, "12");
        assertEquals(3, ((ListView) sel.findViewById(LIST)).getCount());
        l = list(editar, R.id.listViewActivityEditarEjercicios);
        assertEquals(3, l.getCount());
        click(l, 1);
        // Clicking a row asks to remove it, and the right button confirms, leaving two exercises.
        button(R.id.buttonDialogTwoButtonsDer);
        assertEquals(2, l.getCount());
        tap(editar, R.id.buttonActivityEditarEjerciciosGuardar);
        assertTrue(editar.isFinishing());
        answer(crear, editar);
        // The day row's subtitle is the exercise count followed by the localized suffix, here "2".
        assertEquals("2" + crear.getString(R.string.ActivityListaDiasPorRutinaNumEjercicios), row(dias, 0, R.id.bottomText));
    }

    private static Menu menu(Activity a) {
        // Idling first lets the posted menu inflation finish, so the toolbar's items exist before
        // they are looked up.
        Host.idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static List<ContentValues> addToCalendar(Activity a) {
        // Granting WRITE_CALENDAR up front lets the menu action insert events directly, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        assertTrue(menu(a).performIdentifierAction(R.id.addToCalendar, 0));
        button(R.id.buttonDialogAddToCalendarAccept);
        List<ContentValues> events = new ArrayList<>();
        // Every insert recorded on the resolver must target the calendar events table, or the
        // assertion fails. The list holds all inserts made so far in the test.
        for (ShadowContentResolver.InsertStatement i : shadowOf(a.getContentResolver()).getInsertStatements()) {
            assertEquals(CalendarContract.Events.CONTENT_URI, i.getUri());
            events.add(i.getContentValues());
        }
        return events;
    }

    @Test
    public void viewOwnRoutineOpensDaysStarsCalendarEditsAndDeletes() throws Exception {
        // The routine has exercises 1 and 9 on day 2 only, so day 1 is empty, which the toast
        // check below relies on.
        TFPreferences.guardarRutina(RuntimeEnvironment.getApplication(), rutina("Push", 2, 1, 9));
        Activity mine = open(Activity_Mis_Rutinas.class);
        click(list(mine, LIST), 0);
        Activity ver = Host.next(mine);
        ListView dias = list(ver, LIST);
        assertEquals("2" + ver.getString(R.string.ActivityListaDiasPorRutinaNumEjercicios), row(dias, 1, R.id.bottomText));
        click(dias, 0);
        // Opening a day without exercises shows a toast instead of starting a screen.
        assertEquals(ver.getString(R.string.ActivityVerRutinaPropiaDiaSinEjercicios), ShadowToast.getTextOfLatestToast());
        click(dias, 1);
        Activity dia = Host.next(ver);
        ListView l = list(dia, LIST);
        assertEquals("Dips", row(l, 1, R.id.toptext));
        View check = l.getAdapter().getView(1, null, l).findViewById(R.id.row_ejerciciopordia_check);
        check.performClick();
        // The check box toggles is_done on the underlying Ejercicio item, and a second tap clears
        // it.
        assertTrue(((Ejercicio) l.getItemAtPosition(1)).is_done);
        check.performClick();
        assertFalse(((Ejercicio) l.getItemAtPosition(1)).is_done);
        final TextView chrono = dia.findViewById(R.id.chronoTextview);
        // Waits until the chronometer shows one to nine seconds, proving it ticks in real time,
        // before the restart resets it to zero.
        await(() -> chrono.getText().toString().matches("00:00:0[1-9]"));
        tap(dia, R.id.chronoRestart);
        assertEquals("00:00:00", chrono.getText().toString());
        dia.onBackPressed();
        button(R.id.buttonDialogTwoButtonsDer);
        assertTrue(dia.isFinishing());
        assertTrue(menu(ver).performIdentifierAction(R.id.addToFavourites, 0));
        // The first saved routine has id 1, so it is marked as favourite under that id.
        assertTrue(TFPreferences.esRutinaFavorita(ver, new RutinaFavorita(RutinaFavorita.RUTINA_PROPIA, 1)));
        // Only the one day with exercises becomes a calendar event.
        assertEquals(1, addToCalendar(ver).size());
        tap(ver, R.id.buttonVerRutinaPropiaEditar);
        Activity crear = Host.next(ver);
        EditText nombre = crear.findViewById(R.id.editTextActivityCrearRutinaNombre);
        assertEquals("Push", nombre.getText().toString());
        nombre.setText("Push B");
        tap(crear, R.id.buttonActivityCrearRutinaGuardar);
        // Editing replaces the stored routine instead of adding another, so one routine remains
        // with the new name.
        List<RutinaPropia> kept = TFPreferences.obtenerMisRutinas(crear);
        assertEquals(1, kept.size());
        assertEquals("Push B", kept.get(0).nombre);
        Activity again = Host.open(ver.getIntent());
        tap(again, R.id.buttonVerRutinaPropiaEliminar);
        button(R.id.buttonDialogTwoButtonsDer);
        assertTrue(again.isFinishing());
        assertTrue(TFPreferences.obtenerMisRutinas(again).isEmpty());
        RutinaPropia fresh = rutina("Fresh", 1);
        TFPreferences.guardarRutina(again, fresh);
        // A routine saved after the deletion is not a favourite, so deleting removed the old
        // favourite entry whatever id the new routine received.
        assertFalse(TFPreferences.esRutinaFavorita(again, new RutinaFavorita(RutinaFavorita.RUTINA_PROPIA, fresh.id)));
    }

    @Test
    public void routineOfTheMonthShowsLocalTitleTrainingDaysAndCalendar() throws Exception {
        // The Spanish locale makes the screen pick nombre_es for the title and calendar events.
        Locale.setDefault(new Locale("es", "ES"));
        // Gson parses this single-quoted, unquoted-name JSON because fromJson reads leniently. Day
        // 1 is empty; days 2 and 4 have one exercise each.
        RutinaDelMes mes = new Gson().fromJson("{nombre_en:'Monthly',nombre_es:'Mensual',dias:[{numDia:1,ejercicios:[]},"
                + "{numDia:2,ejercicios:[{id:15,numero_Repeticiones:'5x5'}]},{numDia:4,ejercicios:[{id:1,numero_Repeticiones:'4x8'}]}]}",
                RutinaDelMes.class);
        Activity a = Host.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Ver_Rutina_Del_Mes.class).putExtra("RUTINA", mes));
        assertEquals("Mensual", ((TextView) a.findViewById(R.id.textViewToolbarTitle)).getText().toString());
        ListView dias = list(a, LIST);
        // The empty day 1 is left out, so only days 2 and 4 are listed.
        assertEquals(2, dias.getCount());
        assertEquals(a.getString(R.string.ActivityListaDiasPorRutinaCuartoDia), row(dias, 1, R.id.toptext));
        click(dias, 1);
        Activity dia = Host.next(a);
        assertEquals("Bench press", row(list(dia, LIST), 0, R.id.toptext));
        // Routines of the month offer no favourites action.
        assertNull(menu(a).findItem(R.id.addToFavourites));
        List<ContentValues> events = addToCalendar(a);
        assertEquals(2, events.size());
        assertEquals("Mensual - Day 4", events.get(1).getAsString(CalendarContract.Events.TITLE));
        // The events for day 2 and day 4 start two days apart: 2 × 86400000 = 172800000 ms.
        assertEquals(2 * 24 * 3600 * 1000L, events.get(1).getAsLong(CalendarContract.Events.DTSTART)
                - events.get(0).getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void newOwnRoutineIdsStayUniqueAfterADelete() {
        Application a = RuntimeEnvironment.getApplication();
        RutinaPropia uno = rutina("A", 1, 1), tres = rutina("C", 1, 3);
        TFPreferences.guardarRutina(a, uno);
        TFPreferences.guardarRutina(a, rutina("B", 1, 2));
        TFPreferences.eliminarRutina(a, uno);
        TFPreferences.guardarRutina(a, tres);
        // Ids 1 and 2 were handed out before the delete, and the new routine gets 3, so deleting
        // id 1 does not let it be reused.
        assertEquals(3, tres.id);
        // Deleting a routine that was never saved leaves both stored routines in place.
        TFPreferences.eliminarRutina(a, rutina("X", 1));
        assertEquals(2, TFPreferences.obtenerMisRutinas(a).size());
    }

    @Test
    public void exerciseQueriesExcludeIdsMatchNamesLiterallyAndKeepDayOrder() {
        Basedatos db = BDSingleton.getInstance(RuntimeEnvironment.getApplication());
        // Excluded ids are passed as one comma-separated string. The upper-case "CURL" still finds
        // "Wrist curl", so the name match ignores case.
        List<Ejercicio> found = db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(0, "7, 8", "CURL");
        assertEquals(1, found.size());
        assertEquals("Wrist curl", found.get(0).nombre);
        // "%" is matched as a literal character, not as a wildcard, so nothing is found.
        assertTrue(db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(0, "", "%").isEmpty());
        // An empty filter returns the whole group, two exercises for group 8.
        assertEquals(2, db.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(8, "", "").size());
        List<Ejercicio> byIds = db.getEjerciciosByIds(new ArrayList<>(Arrays.asList(
                new EjercicioPropio(15, "5x5"), new EjercicioPropio(999, "1"), new EjercicioPropio(1, "4x8"))));
        // The unknown id 999 is skipped. The rest come back in the order requested, each carrying
        // the repetition text given for it.
        assertEquals(2, byIds.size());
        assertEquals("Squats", byIds.get(0).nombre);
        assertEquals("4x8", byIds.get(1).numero_Repeticiones);
    }
}
