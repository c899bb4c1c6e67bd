/*
 * Robolectric tests cover guided routines, challenges and stretches: the guided list and its
 * purchase gates, the timed player, the favourite star, challenge weeks with ticked days, and the
 * stretch list. Each test signs out and starts from Host.start(). Lists and images load
 * asynchronously, so loaded() and res() poll until something is set. seconds() advances the main
 * looper's virtual clock, which drives the player's timers without real waiting. tap() clicks a
 * row and returns the started intent, or null when a dialog opened instead.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.activities.Activity_Estiramientos;
import com.evmerel.totalgym.activities.Activity_Lista_Ejercicios_Por_Dia;
import com.evmerel.totalgym.activities.Activity_Lista_Semanas_Por_Reto;
import com.evmerel.totalgym.activities.Activity_RutinaGuiada;
import com.evmerel.totalgym.activities.Activity_Tienda;
import com.evmerel.totalgym.model.classes.Reto;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaFavorita;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidedChallengesStretchesTest {

    /**
     * The application from Host.start(), used as a Context for preferences and the database.
     */
    private Context app;

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
        app = Host.start();
    }

    /**
     * Waits only for an adapter, not for rows, polling up to 300 times with 10 ms real sleeps and
     * an idle each time.
     */
    private static ListView loaded(Activity a, int id) throws Exception {
        ListView list = a.findViewById(id);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertNotNull(list.getAdapter());
        return list;
    }

    private static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Clicks with a freshly built row view, idles, and returns null when a dialog opened instead
     * of an activity.
     */
    private static Intent tap(Activity a, ListView list, int pos) {
        list.performItemClick(row(list, pos), pos, pos);
        Host.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Waits up to 300 rounds for a drawable. A BitmapDrawable records its resource on the bitmap;
     * other drawables record it on themselves.
     */
    private static int res(ImageView v) throws Exception {
        for (int k = 0; k < 300 && v.getDrawable() == null; k++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Drawable d = v.getDrawable();
        return d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId()
                : shadowOf(d).getCreatedFromResId();
    }

    /**
     * Virtual time only, so 30 s of player countdown runs instantly.
     */
    private static void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test // job 1: 1 and 2 open; 3 and 4 behind their flags, else the purchase dialog of their item
    public void guidedListOpensFreeAndGatesPaidRoutines() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_RUTINGASGUIADAS);
        ListView list = loaded(a, android.R.id.list);
        assertEquals(4, list.getCount());
        // The first two guided routines open the player with ids 1 and 2.
        for (int pos = 0; pos < 2; pos++) {
            Intent i = tap(a, list, pos);
            assertEquals(Activity_RutinaGuiada.class.getName(), i.getComponent().getClassName());
            assertEquals(pos + 1, ((RutinaGuiada) i.getSerializableExtra("RUTINA_GUIADA")).id);
        }
        // Flags that unlock each paid routine: position 2 accepts APP_COMPLETA or
        // GUIDED_CARDIO_WORKOUT, position 3 APP_COMPLETA, GUIDED_ABS_WORKOUT or
        // GUIDED_LEGBUTTOCKS_WORKOUT.
        String[][] unlock = {{"APP_COMPLETA", "GUIDED_CARDIO_WORKOUT"},
                {"APP_COMPLETA", "GUIDED_ABS_WORKOUT", "GUIDED_LEGBUTTOCKS_WORKOUT"}};
        String[] items = {"guided_cardio_workout_2", "guided_abs_workout_2"};
        for (int pos = 2; pos < 4; pos++) {
            app.getSharedPreferences("TOTALGYM", 0).edit().clear().commit();
            // With no flags, the tap starts nothing, and the dialog's right button opens the shop
            // on that routine's item.
            assertNull(tap(a, list, pos));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogTwoButtonsDer).performClick();
            Host.idle();
            Intent shop = shadowOf(a).getNextStartedActivity();
            assertEquals(Activity_Tienda.class.getName(), shop.getComponent().getClassName());
            assertEquals(items[pos - 2], shop.getStringExtra("SHOP_ITEM_ID"));
            for (String flag : unlock[pos - 2]) {
                app.getSharedPreferences("TOTALGYM", 0).edit().clear().commit();
                // The other routine's flag is set first and must not unlock this one, so each
                // unlock comes only from the flag under test.
                TFPreferences.setBooleanPreference(app, pos == 2 ? "GUIDED_ABS_WORKOUT" : "GUIDED_CARDIO_WORKOUT");
                assertNull(tap(a, list, pos));
                TFPreferences.setBooleanPreference(app, flag);
                assertEquals(pos + 1, ((RutinaGuiada) tap(a, list, pos).getSerializableExtra("RUTINA_GUIADA")).id);
            }
        }
    }

    @Test // job 2: steps in order with their images and rests, start/pause, end after the last
    public void guidedPlayerPlaysStepsWithRestsAndEnds() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_RUTINGASGUIADAS);
        Activity p = Host.open(tap(a, loaded(a, android.R.id.list), 0));
        TextView name = p.findViewById(R.id.textViewActivityRutinaGuiadaNombre);
        TextView state = p.findViewById(R.id.textViewActivityRutinaGuiadaEstado);
        TextView clock = p.findViewById(R.id.textViewActivityRutinaGuiadaContador);
        ImageView img = p.findViewById(R.id.imageViewActivityRutinaGuiada);
        TextView button = p.findViewById(R.id.buttonActivityRutinaGuiadaStartPause);
        assertEquals("Jumping jacks 00:30", name.getText() + " " + clock.getText());
        assertEquals(R.drawable.gui_jumping_jacks_1, res(img));
        // Before start, three seconds pass without the clock moving.
        seconds(3);
        assertEquals("00:30", clock.getText().toString());
        button.performClick();
        // Once started, the button switches to its pause text.
        assertEquals(p.getString(R.string.rutina_guiada_pausar), button.getText().toString());
        seconds(1);
        assertEquals("00:29", clock.getText().toString());
        // One second in, the clock shows 00:29 and the image has moved to the second frame.
        assertEquals(R.drawable.gui_jumping_jacks_2, res(img));
        button.performClick();
        // While paused, five seconds leave the clock unchanged.
        seconds(5);
        assertEquals("00:29", clock.getText().toString());
        button.performClick();
        seconds(29);
        // After the first 30 s step ends, a 10 s rest shows the next step's name.
        assertEquals("Squats " + p.getString(R.string.rutina_guiada_descanso) + " 00:10",
                name.getText() + " " + state.getText() + " " + clock.getText());
        seconds(10);
        assertEquals(p.getString(R.string.rutina_guiada_paso, 2, 4) + " 00:30", state.getText() + " " + clock.getText());
        assertEquals(R.drawable.gui_sentadillas_1, res(img));
        // 30 + 10 + 30 + 10 + 29 = 109 s covers step 2, a rest, step 3, a rest and 29 s of step 4,
        // leaving 00:01 on the last step.
        seconds(30 + 10 + 30 + 10 + 29);
        assertEquals("Plank 00:01", name.getText() + " " + clock.getText());
        seconds(1);
        assertEquals(p.getString(R.string.rutina_guiada_terminada), state.getText().toString());
        // After the last step, the player reports that it has finished and disables the button.
        assertFalse(button.isEnabled());
    }

    @Test // job 2: the favourite star toggles and is kept; hidden when reached through a rewarded ad
    public void guidedPlayerFavouriteStar() throws Exception {
        // Index 1 is the routine with id 2, matching the favourite checked below.
        RutinaGuiada r = BDSingleton.getInstance(app).getAllRutinasGuiadas().get(1);
        Intent i = new Intent(app, Activity_RutinaGuiada.class).putExtra("RUTINA_GUIADA", r);
        Toolbar bar = Host.open(i).findViewById(R.id.toolbar);
        // Idling after open lets the toolbar menu be built before it is used.
        Host.idle();
        RutinaFavorita fav = new RutinaFavorita(RutinaFavorita.RUTINA_GUIADA, 2);
        bar.getMenu().performIdentifierAction(R.id.addToFavourites, 0);
        assertTrue(TFPreferences.esRutinaFavorita(app, fav));
        bar = Host.open(i).findViewById(R.id.toolbar);
        Host.idle();
        assertEquals(R.drawable.favorite_star_on, shadowOf(bar.getMenu().findItem(R.id.addToFavourites).getIcon()).getCreatedFromResId());
        bar.getMenu().performIdentifierAction(R.id.addToFavourites, 0);
        assertFalse(TFPreferences.esRutinaFavorita(app, fav));
        // putExtra() changes i itself; with the rewarded-ad flag the star is not added.
        bar = Host.open(i.putExtra("COMES_FROM_REWARDED_AD", true)).findViewById(R.id.toolbar);
        Host.idle();
        assertNull(bar.getMenu().findItem(R.id.addToFavourites));
    }

    @Test // job 3: challenge -> weeks with dots -> days dialog; ticks kept; a full week turns green
    public void challengeWeeksTickDaysAndTurnGreen() throws Exception {
        Activity retos = Host.fromHome(ElementoMenu.ID_RETOS);
        ListView list = loaded(retos, android.R.id.list);
        assertEquals(7, list.getCount());
        // The first challenge row's bottom text mentions 3, matching its three weeks.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.bottomText)).getText().toString().contains("3"));
        Intent open = tap(retos, list, 0);
        Activity weeks = Host.open(open);
        ListView wl = loaded(weeks, android.R.id.list);
        assertEquals(3, wl.getCount());
        assertEquals(R.drawable.lista_punto_rojo, res((ImageView) row(wl, 0).findViewById(R.id.imageViewRutinaAvailable)));
        wl.performItemClick(row(wl, 0), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup days = d.findViewById(R.id.linearLayoutDialogVerSemanaPorRetoContainerDias);
        assertEquals(3, days.getChildCount());
        // Ticks all three days of week 1; closing the dialog reloads the list with week 1 green.
        for (int k = 0; k < 3; k++) days.getChildAt(k).findViewById(R.id.row_diaporsemanaporreto_check).performClick();
        d.findViewById(R.id.buttonDialogMostrarSemana).performClick();
        wl = loaded(weeks, android.R.id.list);
        assertEquals(R.drawable.lista_punto_verde, res((ImageView) row(wl, 0).findViewById(R.id.imageViewRutinaAvailable)));
        // Reopening reads the ticks back, so week 1 stays green and week 2 red.
        weeks = Host.open(open);
        wl = loaded(weeks, android.R.id.list);
        assertEquals(R.drawable.lista_punto_verde, res((ImageView) row(wl, 0).findViewById(R.id.imageViewRutinaAvailable)));
        assertEquals(R.drawable.lista_punto_rojo, res((ImageView) row(wl, 1).findViewById(R.id.imageViewRutinaAvailable)));
        wl.performItemClick(row(wl, 0), 0, 0);
        days = ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutDialogVerSemanaPorRetoContainerDias);
        ImageView first = days.getChildAt(0).findViewById(R.id.row_diaporsemanaporreto_check);
        assertEquals(R.drawable.btn_check_on_holo, res(first));
        // Unticking is stored at once, without the dialog's button: day 1 becomes false while day
        // 2 stays true.
        first.performClick();
        Reto r = (Reto) open.getSerializableExtra("RETO");
        assertFalse(BDSingleton.getInstance(app).getAllSemanasPorReto(r).get(0).getDias().get(0).isConseguido());
        assertTrue(BDSingleton.getInstance(app).getAllSemanasPorReto(r).get(0).getDias().get(1).isConseguido());
    }

    @Test // job 3: repetitions, cardio-seconds and metre challenges each show their explanation
    public void challengeExplanationsByKind() throws Exception {
        Basedatos db = BDSingleton.getInstance(app);
        // getAllRetos().get(id - 1) assumes challenges come in id order; the assert at 813 checks
        // it.
        int[] ids = {1, 5, 6, 7};
        // Challenges 6 and 7 are both metre-based and share one explanation.
        int[] texts = {R.string.ActivityListaSemanasPorRetoRepeticiones, R.string.semana_por_reto_explicacion_cardio,
                R.string.semana_por_reto_explicacion_cardio_en_metros, R.string.semana_por_reto_explicacion_cardio_en_metros};
        for (int k = 0; k < ids.length; k++) {
            Reto r = db.getAllRetos().get(ids[k] - 1);
            assertEquals(ids[k], r.id);
            Activity weeks = Host.open(new Intent(app, Activity_Lista_Semanas_Por_Reto.class).putExtra("RETO", r));
            ListView wl = loaded(weeks, android.R.id.list);
            wl.performItemClick(row(wl, 0), 0, 0);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(texts[k]), ((TextView) d.findViewById(R.id.textViewDialogVerSemanaPorRetoExplicacionCardio)).getText().toString());
        }
    }

    @Test // job 4: stretches listed; a tap shows its image and group; reached from a day screen too
    public void stretchesListAndDialog() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_ESTIRAMIENTOS);
        assertEquals(Activity_Estiramientos.class, a.getClass());
        ListView list = a.findViewById(R.id.listViewActivityEstiramientos);
        assertEquals(18, list.getCount());
        // Row 2 is the back stretch: its title, image and group icon g2.
        list.performItemClick(row(list, 2), 2, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Back", ((TextView) d.findViewById(R.id.textViewDialogSemanaTitulo)).getText().toString());
        assertEquals(R.drawable.est_espalda_1, res((ImageView) d.findViewById(R.id.imageViewDialogEstiramiento)));
        assertEquals(R.drawable.g2, res((ImageView) d.findViewById(R.id.imageViewGrupoMuscularDialogEstiramiento)));
        Basedatos db = BDSingleton.getInstance(app);
        Rutina r = db.getAllRutinas().get(0);
        // The first routine's first day opens the day screen directly, whose stretches button must
        // also reach the stretch list.
        Activity day = Host.open(new Intent(app, Activity_Lista_Ejercicios_Por_Dia.class)
                .putExtra("RUTINA", r).putExtra("DIARUTINA", db.getAllDiasByRutina(r).get(0)));
        day.findViewById(R.id.buttonEstiramientos).performClick();
        assertEquals(Activity_Estiramientos.class, Host.next(day).getClass());
    }
}
