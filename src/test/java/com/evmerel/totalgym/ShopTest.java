package com.evmerel.totalgym;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;
import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.activities.Activity_Lista_Dias_Por_Rutina;
import com.evmerel.totalgym.activities.Activity_Lista_Rutinas;
import com.evmerel.totalgym.activities.Activity_Tienda;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
        // Wipes every item an earlier test granted, so each test starts owning nothing unless it
        // sets a preference itself.
        app.getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE).edit().clear().putString("controlar_uso", "false").commit();
    }

    /**
     * Tests call this again after each preference change and read the new shop's points, not the
     * old one's.
     */
    private Activity_Tienda shop() throws Exception {
        Activity_Tienda shop = Host.open(new Intent(app, Activity_Tienda.class));
        Host.idle();
        return shop;
    }

    /**
     * Gives the resource the ImageView's drawable was created from, read through Robolectric's
     * shadow; the tests compare it with R.drawable.green_point for owned items and red_point for
     * the rest.
     */
    private static int point(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Text of the latest dialog's one-button layout; with no dialog shown, getLatestDialog gives
     * null and this throws NullPointerException.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.textViewDialogOneButtonText)).getText().toString();
    }

    private void paid(Activity_Tienda shop, String sku) {
        assertEquals(1001, shadowOf(shop).getLastIntentSenderRequest().requestCode);
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(StandInBillingService.ACTION_BUY, buy.getAction());
        assertEquals(sku, buy.getStringExtra(StandInBillingService.EXTRA_SKU));
        shadowOf(shop).callOnActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\"}"));
    }

    @Test
    public void shopFromHomeShowsStorePricesAndOwnedPoints() throws Exception {
        TFPreferences.setBooleanPreference(app, "SPARTAN_WORKOUT");
        Activity cover = Host.launch();
        cover.findViewById(R.id.textViewEnterWithoutLogIn).performClick();
        Activity home = Host.next(cover);
        ListView menu = home.findViewById(R.id.listViewActivityInicio);
        for (int i = 0; i < menu.getCount(); i++)
            if (((ElementoMenu) menu.getItemAtPosition(i)).getID() == ElementoMenu.ID_TIENDA)
                menu.performItemClick(null, i, i);
        Activity shop = Host.next(home);
        Host.idle();
        assertTrue(shop instanceof Activity_Tienda);
        assertEquals(StandInBillingService.PRICE, text(shop, R.id.textViewRutinaEspartanaPrecio));
        assertEquals(StandInBillingService.PRICE, text(shop, R.id.textViewRutinaDeadpoolPrecio));
        assertEquals(StandInBillingService.PRICE, text(shop, R.id.textViewShopAppCompletaPrecio));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaEspartana));
        assertEquals(R.drawable.red_point, point(shop, R.id.imageViewRutinaLobezno));
        assertEquals(R.drawable.red_point, point(shop, R.id.imageViewRutinaTodas));
        TFPreferences.setBooleanPreference(app, "TODAS_RUTINAS");
        shop = shop();
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaDeadpool));
        assertEquals(R.drawable.red_point, point(shop, R.id.imageViewRutinaGuiadaCardio));
        assertEquals(R.drawable.red_point, point(shop, R.id.imageViewAppCompleta));
        TFPreferences.setBooleanPreference(app, "APP_COMPLETA");
        shop = shop();
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaGuiadaCardio));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewEliminarPublicidad));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewAppCompleta));
    }

    /**
     * Buying Lobezno sends SKU wolverine_workout_2; the store's OK grants WOLVERINE_WORKOUT at
     * once and greens its point on the same shop.
     */
    @Test
    public void completedPurchaseGrantsItem() throws Exception {
        Host.start();
        Activity_Tienda shop = shop();
        shop.findViewById(R.id.textViewRutinaLobezno).performClick();
        paid(shop, "wolverine_workout_2");
        assertTrue(TFPreferences.comprobarAcceso(app, "WOLVERINE_WORKOUT"));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaLobezno));
        assertEquals(app.getString(R.string.CompraRealizada), ShadowToast.getTextOfLatestToast());
    }

    /**
     * TODAS_RUTINAS covers Thor, so its click is refused with AlreadyPurchased, but it does not
     * cover guided cardio, whose click starts a buy for guided_cardio_workout_2. With preferences
     * cleared, Ironman is owned only in the store: the shop gets RESULT_ITEM_ALREADY_OWNED, grants
     * it and starts no buy Intent.
     */
    @Test
    public void ownedItemsAreGrantedOrRefused() throws Exception {
        Host.start();
        Host.store.marcarComprado("ironman_workout_2");
        TFPreferences.setBooleanPreference(app, "TODAS_RUTINAS");
        Activity_Tienda shop = shop();
        shop.findViewById(R.id.textViewRutinaThor).performClick();
        assertEquals(app.getString(R.string.AlreadyPurchased), ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.textViewRutinaGuiadaCardio).performClick();
        // getNextStartedActivity also takes this Intent off Robolectric's queue, so the assertNull
        // below sees only what the Ironman click starts.
        assertEquals("guided_cardio_workout_2", shadowOf(app).getNextStartedActivity().getStringExtra(StandInBillingService.EXTRA_SKU));
        app.getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE).edit().clear().commit();
        shop = shop();
        shop.findViewById(R.id.textViewRutinaIronman).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(TFPreferences.comprobarAcceso(app, "IRONMAN_WORKOUT"));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaIronman));
        assertEquals(app.getString(R.string.ActivityTiendaItemPoseido), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Restore grants only what getPurchases lists, SKUs with and without the _2 suffix alike;
     * ZYZZ_WORKOUT, never marked, stays locked. A second shop, bound to a store whose getPurchases
     * throws, must show the connection-error dialog.
     */
    @Test
    public void restoreGrantsWhatTheStoreOwns() throws Exception {
        Host.start();
        Host.store.marcarComprado("thor_workout");
        Host.store.marcarComprado("guided_abs_workout_2");
        Activity_Tienda shop = shop();
        shop.findViewById(R.id.textViewRestaurarCompras).performClick();
        assertTrue(TFPreferences.comprobarAcceso(app, "THOR_WORKOUT"));
        assertTrue(TFPreferences.comprobarAcceso(app, "GUIDED_ABS_WORKOUT"));
        assertFalse(TFPreferences.comprobarAcceso(app, "ZYZZ_WORKOUT"));
        assertEquals(R.drawable.green_point, point(shop, R.id.imageViewRutinaGuiada8min));
        assertEquals(app.getString(R.string.ActivityTiendaRestaurarComprasFinalizadoCorrectamente), dialogText());
        // Robolectric answers bindService for the store's bind action and package with the binder
        // below, so a shop opened after this gets it. Being an in-process Stub, it comes back from
        // asInterface as is.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "X"),
                new IInAppBillingService.Stub() {
                    public Bundle getSkuDetails(int v, String p, String t, Bundle s) { return new Bundle(); }
                    public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return new Bundle(); }
                    public Bundle getPurchases(int v, String p, String t, String c) throws RemoteException {
                        throw new RemoteException("store down");
                    }
                });
        shop = shop();
        shop.findViewById(R.id.textViewRestaurarCompras).performClick();
        assertEquals(app.getString(R.string.error_connection_error), dialogText());
    }

    /**
     * Tapping routine 11 shows a two-button dialog whose right button opens the shop; after paying
     * wolverine_workout_2 there, the same tap opens Activity_Lista_Dias_Por_Rutina instead.
     */
    @Test
    public void purchaseDialogOfRoutineOpensShopOnItemAndBoughtRoutineOpens() throws Exception {
        Host.start();
        Activity list = Host.open(new Intent(app, Activity_Lista_Rutinas.class));
        ListView rows = list.findViewById(android.R.id.list);
        // The adapter is set only once the routines load, so this polls in 50 ms steps, idling
        // between them, up to 200 times, about 10 seconds.
        for (int i = 0; i < 200 && rows.getAdapter() == null; i++) {
            Thread.sleep(50);
            Host.idle();
        }
        int pos = 0;
        while (((Rutina) rows.getItemAtPosition(pos)).id != 11) pos++;
        rows.performItemClick(null, pos, pos);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogTwoButtonsDer).performClick();
        Activity_Tienda shop = Host.next(list);
        Host.idle();
        paid(shop, "wolverine_workout_2");
        rows.performItemClick(null, pos, pos);
        assertEquals(Activity_Lista_Dias_Por_Rutina.class, Host.next(list).getClass());
    }

    /**
     * Unlike the other tests, this one calls neither Host.start nor Host.launch; the shop still
     * opens, but a buy click only toasts "Error" and starts nothing.
     */
    @Test
    public void withoutStoreShopOpensAndPurchaseFails() throws Exception {
        // Picasso's get takes its context from PicassoProvider, which this test creates itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity_Tienda shop = shop();
        assertEquals(R.drawable.red_point, point(shop, R.id.imageViewRutinaEspartana));
        shop.findViewById(R.id.textViewRutinaEspartana).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        shop.findViewById(R.id.textViewRestaurarCompras).performClick();
        assertEquals(app.getString(R.string.error_connection_error), dialogText());
    }
}
