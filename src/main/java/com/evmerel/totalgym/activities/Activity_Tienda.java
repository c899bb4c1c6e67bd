/*
 * Runs the in-app shop screen: it lists the purchasable workout routines, the ad removal item and
 * the full-app upgrade, shows a live price beside each, and marks each row with a red or green dot
 * for locked or owned. On creation it wires every row to one click listener, binds to the Google
 * Play billing service and draws the dots from stored preferences. Once the service connects,
 * prices are fetched and, if another screen passed an item id, that purchase starts at once. A
 * purchase, an already-owned reply or a restore all go through compraCorrecta, which writes the
 * unlock preference and redraws the dots. The billing binder in mService and the itemPrices map
 * are the state shared between these steps.
 */
package com.evmerel.totalgym.activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogOneButton;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.activities.interfaces.TFActivity;
import com.evmerel.totalgym.model.database.TFPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop Activity
 */
public class Activity_Tienda extends TFActivity {
	/**
	 * Null until onServiceConnected runs and again after a disconnect; every billing call goes
	 * through it inside a try block, so a call made before the connection exists ends in that
	 * block's catch.
	 */
	private IInAppBillingService mService;
	/**
	 * Product id for ad removal; compraCorrecta maps it to the ELIMINAR_PUBLICIDAD preference.
	 */
	private static final String ID_ITEM_ELIMINAR_PUBLI ="totalgym_no_ads";
	/**
	 * Product id for the full upgrade; its APP_COMPLETA preference unlocks every other row in the
	 * checks below.
	 */
	public static final String ID_ITEM_APP_COMPLETA ="totalgym_full";
	/**
	 * Product ids sent to the billing service; each one must also appear in getItemsPrices,
	 * setPrice and compraCorrecta, otherwise its price is not fetched, not shown, or a purchase of
	 * it unlocks nothing.
	 */
	public static final String ID_ITEM_RUTINA_ESPARTANA="spartan_workout_2";
	public static final String ID_ITEM_RUTINA_LOBEZNO="wolverine_workout_2";
	public static final String ID_ITEM_RUTINA_SCHWARZENEGGER="schwarzenegger_workout_2";
	public static final String ID_ITEM_RUTINA_IRONMAN="ironman_workout_2";
	public static final String ID_ITEM_RUTINA_SUPERMAN="superman_workout_2";
	
	/**
	 * Routine ids from here down have matching rows, preference keys and dots handled the same way
	 * as the ones above.
	 */
	public static final String ID_ITEM_RUTINA_VINDIESEL="vindiesel_workout";
	public static final String ID_ITEM_RUTINA_RYANGOSLING="ryangosling_workout";
	public static final String ID_ITEM_RUTINA_BRADPITT="bradpitt_workout";
	public static final String ID_ITEM_RUTINA_ZYZZ="zyzz_workout";
	public static final String ID_ITEM_RUTINA_TAYLORLAUTNER="taylorlautner_workout";
	public static final String ID_ITEM_RUTINA_CAPTAINAMERICA="captainamerica_workout";
	public static final String ID_ITEM_RUTINA_JAMESBOND="jamesbond_workout";
	public static final String ID_ITEM_RUTINA_THOR="thor_workout";
	
	/**
	 * Each routine id here maps to one preference key named after it, such as DEADPOOL_WORKOUT for
	 * ID_ITEM_RUTINA_DEADPOOL.
	 */
	public static final String ID_ITEM_RUTINA_DWAYNEJOHNSON="dwaynejohnson_workout";
	public static final String ID_ITEM_RUTINA_CRONALDO="cronaldo_workout";
	public static final String ID_ITEM_RUTINA_ZACEFRON="zacefron_workout";
	public static final String ID_ITEM_RUTINA_MARKWAHLBERG="markwahlberg_workout";
	public static final String ID_ITEM_RUTINA_GREENARROW="greenarrow_workout";
	public static final String ID_ITEM_RUTINA_DEADPOOL="deadpool_workout";
	/**
	 * Maps to the TODAS_RUTINAS preference, which counts as owning every individual routine but
	 * not the two guided routines below.
	 */
	public static final String ID_ITEM_RUTINA_TODAS="every_workout";
	/**
	 * The two guided routines are unlocked only by their own preference or by APP_COMPLETA;
	 * TODAS_RUTINAS does not cover them.
	 */
	public static final String ID_ITEM_RUTINA_GUIADA_CARDIO="guided_cardio_workout_2";
	public static final String ID_ITEM_RUTINA_GUIADA_8MIN="guided_abs_workout_2";
	

	// Item id when activity called from a different activity
	private String receivedItemID;

	// Shop prices MAP
	private HashMap<String, String> itemPrices = null;
	
	/**
	 * Reads the optional item id, wires the rows, starts the bind and draws the dots; the purchase
	 * and prices only follow later when the connection callback fires.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base activity setup must run before the layout is set, as usual for an activity
		// subclass.
		super.onCreate(savedInstanceState);
		// The layout has to be in place before any findViewById call below, or every row lookup
		// returns null.
		setContentView(R.layout.activity_shop);
		// Title comes from a string resource, so it follows the device language.
		setTitle(getString(R.string.ActivityTiendaTitulo));

		// Comprobamos si hemos recibido un itemID para comprar
		if (getIntent().hasExtra("SHOP_ITEM_ID"))
			receivedItemID = getIntent()
					.getStringExtra("SHOP_ITEM_ID");
		// Iniciamos click listener
		iniciarClicksCompras();

		// Servicio de google play
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the bind intent explicit and aims it at the Play Store app;
		// recent Android versions reject bindService with an implicit intent.
		serviceIntent.setPackage("com.android.vending");
		// Binding is asynchronous, so mService is still null when onCreate returns; the matching
		// unbindService call is in onDestroy.
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		// Al iniciar calculamos las imagenes de rutinas compradas
		iniciarImagenes();
	}

	//Iniciamos los OnClickListener
	private void iniciarClicksCompras() {

		//RUTINA ESPARTANA
		findViewById(R.id.textViewRutinaEspartana).setOnClickListener(
				oclCompra);
		
		//RUTINA HUGH JACKMAN LOBEZNO
		findViewById(R.id.textViewRutinaLobezno).setOnClickListener(
				oclCompra);
		
		//RUTINA SCHWARZENEGGER
		findViewById(R.id.textViewRutinaSchwarzenegger).setOnClickListener(
				oclCompra);
		
		//RUTINA IRONMAN
		findViewById(R.id.textViewRutinaIronman).setOnClickListener(
				oclCompra);
		
		
		//RUTINA SUPERMAN
		findViewById(R.id.textViewRutinaSuperman).setOnClickListener(
				oclCompra);
		
		//RUTINA BRADPITT
		findViewById(R.id.textViewRutinaBradPitt).setOnClickListener(
				oclCompra);
		
		//RUTINA VINDIESEL
		findViewById(R.id.textViewRutinaVinDiesel).setOnClickListener(
				oclCompra);
		
		//RUTINA RYANGOSLING
		findViewById(R.id.textViewRutinaRyanGosling).setOnClickListener(
				oclCompra);
		
		//RUTINA ZYZZ
		findViewById(R.id.textViewRutinaZyzz).setOnClickListener(
				oclCompra);		
		
		//RUTINA TAYLORLAUTNER
		findViewById(R.id.textViewRutinaTaylorLautner).setOnClickListener(
				oclCompra);			
		
		//RUTINA CAPTAINAMERICA
		findViewById(R.id.textViewRutinaCaptainAmerica).setOnClickListener(
				oclCompra);	
		
		//RUTINA JAMESBOND
		findViewById(R.id.textViewRutinaJamesBond).setOnClickListener(
				oclCompra);	
		
		//RUTINA THOR
		findViewById(R.id.textViewRutinaThor).setOnClickListener(
				oclCompra);
		
		//RUTINA DWAYNEJOHNSON
		findViewById(R.id.textViewRutinaDwayneJohnson).setOnClickListener(
				oclCompra);
		
		//RUTINA CRONALDO
		findViewById(R.id.textViewRutinaCRonaldo).setOnClickListener(
				oclCompra);

		//RUTINA ZACEFRON
		findViewById(R.id.textViewRutinaZacEfron).setOnClickListener(
				oclCompra);
		
		//RUTINA MARKWAHLBERG
		findViewById(R.id.textViewRutinaMarkWahlberg).setOnClickListener(
				oclCompra);
		
		//RUTINA GREENARROW
		findViewById(R.id.textViewRutinaGreenArrow).setOnClickListener(
				oclCompra);
		
		//RUTINA DEADPOOL
		findViewById(R.id.textViewRutinaDeadpool).setOnClickListener(
				oclCompra);
		
		//RUTINA TODAS
		findViewById(R.id.textViewRutinaTodas).setOnClickListener(
				oclCompra);
		
		//RUTINA GUIADA CARDIO
		findViewById(R.id.textViewRutinaGuiadaCardio).setOnClickListener(
				oclCompra);
		
		//RUTINA 8 MINUTOS ABS
		findViewById(R.id.textViewRutinaGuiada8min).setOnClickListener(
				oclCompra);
		
		//NO ADS
		findViewById(R.id.textViewShopEliminarPublicidad).setOnClickListener(
				oclCompra);
		
		//APP COMPLETA
		findViewById(R.id.textViewShopAppCompleta)
				.setOnClickListener(oclCompra);

		//RESTAURAR
		findViewById(R.id.textViewRestaurarCompras).setOnClickListener(oclCompra);

	}

	// Conexión con el servicio de billing
	private final ServiceConnection mServiceConn = new ServiceConnection() {
		// Called when the billing process dies unexpectedly, not on a normal unbind.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference makes later billing calls throw and fall into their catch
			// blocks instead of using a dead binder.
			mService = null;
		}

		// Runs on the main thread after bindService succeeds; this is the first point at which
		// billing calls can work.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the raw binder in the generated interface so the calls below can
			// be made on it.
			mService = IInAppBillingService.Stub.asInterface(service);

			// Prices are fetched before the forwarded purchase so the map exists when the purchase
			// result comes back and its price is looked up. Because receivedItemID is never
			// cleared, every fresh connection repeats the purchase request for it, and that
			// request skips the ownership checks the click listener applies, relying on the
			// already-owned reply in comprar instead.
			getItemsPrices();

			// Comprobamos si hemos recibido una ID
			if (receivedItemID != null)
				comprar(receivedItemID);
		}
	};

	// Obtenemos el precio según billing
	private void getItemsPrices() {
		// The flag is cleared on success and in the catch alike, so the loop body always runs
		// exactly once.
		boolean errorPrecios = true;
		while (errorPrecios) {
			try {
				// The list order doesn't matter: replies are matched back by productId, not by
				// position.
				ArrayList<String> skuList = new ArrayList<String>();
				skuList.add(ID_ITEM_RUTINA_ESPARTANA);
				skuList.add(ID_ITEM_RUTINA_LOBEZNO);
				skuList.add(ID_ITEM_RUTINA_SCHWARZENEGGER);
				skuList.add(ID_ITEM_RUTINA_IRONMAN);
				skuList.add(ID_ITEM_RUTINA_SUPERMAN);
				skuList.add(ID_ITEM_RUTINA_BRADPITT);
				
				skuList.add(ID_ITEM_RUTINA_VINDIESEL);
				skuList.add(ID_ITEM_RUTINA_RYANGOSLING);
				skuList.add(ID_ITEM_RUTINA_ZYZZ);
				skuList.add(ID_ITEM_RUTINA_TAYLORLAUTNER);
				skuList.add(ID_ITEM_RUTINA_CAPTAINAMERICA);
				skuList.add(ID_ITEM_RUTINA_JAMESBOND);
				skuList.add(ID_ITEM_RUTINA_THOR);
				skuList.add(ID_ITEM_RUTINA_DWAYNEJOHNSON);
				skuList.add(ID_ITEM_RUTINA_CRONALDO);
				
				skuList.add(ID_ITEM_RUTINA_ZACEFRON);
				skuList.add(ID_ITEM_RUTINA_MARKWAHLBERG);
				skuList.add(ID_ITEM_RUTINA_GREENARROW);
				skuList.add(ID_ITEM_RUTINA_DEADPOOL);
				skuList.add(ID_ITEM_RUTINA_TODAS);
				
				skuList.add(ID_ITEM_RUTINA_GUIADA_CARDIO);
				skuList.add(ID_ITEM_RUTINA_GUIADA_8MIN);
				
				// Every id requested here must also have a branch in setPrice for its price to
				// appear on screen.
				skuList.add(ID_ITEM_ELIMINAR_PUBLI);
				skuList.add(ID_ITEM_APP_COMPLETA);
				
				Bundle querySkus = new Bundle();
				// ITEM_ID_LIST is the bundle key the billing service reads the requested ids from.
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

				// API version 3 with type "inapp" asks for one-time products; this call goes to
				// the billing process and blocks until it answers.
				Bundle skuDetails = mService.getSkuDetails(3, getPackageName(),
						"inapp", querySkus);

				// A response code of 0 means success; any other code leaves itemPrices untouched,
				// so it stays null if no earlier call filled it.
				int response = skuDetails.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");
					// itemPrices is created only here, so a call that fails or returns no list
					// leaves it null, and onActivityResult's price lookup then throws into its
					// silent catch.
					if (responseList != null) {
						// A fresh map replaces any earlier one on each successful query, so prices
						// always reflect the latest reply.
						itemPrices = new HashMap<String, String>();
						for (String thisResponse : responseList) {
							// Each entry is a JSON string; getString throws JSONException if
							// productId or price is missing, which aborts the rest of the list
							// through the outer catch, leaving only the prices already set.
							JSONObject object = new JSONObject(thisResponse);
							setPrice(object.getString("productId"),
									object.getString("price"));
						}
					}
				}
				// Success path: ends the loop.
				errorPrecios = false;
			} catch (Exception e) {
				// Any failure, including a null mService, also ends the loop; prices simply stay
				// blank.
				errorPrecios = false;
			}
		}
	}

	/**
	 * One listener serves every shop row and picks the action from the clicked view's id. Each
	 * routine row buys only when none of its own key, APP_COMPLETA or TODAS_RUTINAS is granted,
	 * and otherwise shows the already-purchased toast.
	 */
	private final View.OnClickListener oclCompra = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ids not listed below fall through and do nothing.
			switch (v.getId()) {
			
			
			//RUTINA ESPARTANA
			case R.id.textViewRutinaEspartana:
				// Worked case: with TODAS_RUTINAS granted and nothing else, the first two checks
				// are true, the third is false, the whole condition is false, and the toast shows
				// instead of a purchase.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "SPARTAN_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_ESPARTANA);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
			//RUTINA WOLVERINE
			case R.id.textViewRutinaLobezno:
				// Same three-key rule as above, with WOLVERINE_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "WOLVERINE_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_LOBEZNO);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA SCHWARZENEGGER
			case R.id.textViewRutinaSchwarzenegger:
				// Same three-key rule, with SCHWARZENEGGER_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "SCHWARZENEGGER_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_SCHWARZENEGGER);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA IRONMAN
			case R.id.textViewRutinaIronman:
				// Same three-key rule, with IRONMAN_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "IRONMAN_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_IRONMAN);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA SUPERMAN
			case R.id.textViewRutinaSuperman:
				// Same three-key rule, with SUPERMAN_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "SUPERMAN_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_SUPERMAN);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA BRADPITT
			case R.id.textViewRutinaBradPitt:
				// Same three-key rule, with BRADPITT_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "BRADPITT_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_BRADPITT);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA VINDIESEL
			case R.id.textViewRutinaVinDiesel:
				// Same three-key rule, with VINDIESEL_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "VINDIESEL_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_VINDIESEL);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				
				//RUTINA RYANGOSLING
			case R.id.textViewRutinaRyanGosling:
				// Same three-key rule, with RYANGOSLING_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "RYANGOSLING_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_RYANGOSLING);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA ZYZZ
			case R.id.textViewRutinaZyzz:
				// Same three-key rule, with ZYZZ_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "ZYZZ_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_ZYZZ);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;

				
				//RUTINA TAYLORLAUTNER
			case R.id.textViewRutinaTaylorLautner:
				// Same three-key rule, with TAYLORLAUTNER_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TAYLORLAUTNER_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_TAYLORLAUTNER);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;

				
				//RUTINA CAPTAINAMERICA
			case R.id.textViewRutinaCaptainAmerica:
				// Same three-key rule, with CAPTAINAMERICA_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "CAPTAINAMERICA_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_CAPTAINAMERICA);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;

				//RUTINA JAMESBOND
			case R.id.textViewRutinaJamesBond:
				// Same three-key rule, with JAMESBOND_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "JAMESBOND_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_JAMESBOND);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA THOR
			case R.id.textViewRutinaThor:
				// Same three-key rule, with THOR_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "THOR_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_THOR);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA DWAYNEJOHNSON
			case R.id.textViewRutinaDwayneJohnson:
				// Same three-key rule, with DWAYNEJOHNSON_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "DWAYNEJOHNSON_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_DWAYNEJOHNSON);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA CRONALDO
			case R.id.textViewRutinaCRonaldo:
				// Same three-key rule, with CRONALDO_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "CRONALDO_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_CRONALDO);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA ZACEFRON
			case R.id.textViewRutinaZacEfron:
				// Same three-key rule, with ZACEFRON_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "ZACEFRON_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_ZACEFRON);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA MARKWAHLBERG
			case R.id.textViewRutinaMarkWahlberg:
				// Same three-key rule, with MARKWAHLBERG_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "MARKWAHLBERG_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_MARKWAHLBERG);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA GREENARROW
			case R.id.textViewRutinaGreenArrow:
				// Same three-key rule, with GREENARROW_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "GREENARROW_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_GREENARROW);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA DEADPOOL
			case R.id.textViewRutinaDeadpool:
				// Same three-key rule, with DEADPOOL_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "DEADPOOL_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_DEADPOOL);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA TODAS
			case R.id.textViewRutinaTodas:
				// The bundle row checks only the two umbrella keys, so a user who already owns
				// every single routine one by one can still buy it.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "TODAS_RUTINAS"))
					comprar(ID_ITEM_RUTINA_TODAS);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
			
			//RUTINA GUIADA CARDIO
			case R.id.textViewRutinaGuiadaCardio:
				// Guided rows use a two-key rule: owning TODAS_RUTINAS does not block buying
				// these, because only the own key or APP_COMPLETA counts.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "GUIDED_CARDIO_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA"))
					comprar(ID_ITEM_RUTINA_GUIADA_CARDIO);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//RUTINA 8 min ABS
			case R.id.textViewRutinaGuiada8min:
				// Same two-key rule, with GUIDED_ABS_WORKOUT as the own key.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "GUIDED_ABS_WORKOUT")&&!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA"))
					comprar(ID_ITEM_RUTINA_GUIADA_8MIN);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
				
				//UPGRADE COMPLETA
			case R.id.textViewShopAppCompleta:
				// The upgrade row only checks its own key; owning any smaller item does not stop
				// it.
				if(!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA"))
					comprar(ID_ITEM_APP_COMPLETA);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
			case R.id.textViewShopEliminarPublicidad:
				// Ad removal counts as owned if its own key or the full upgrade is set, matching
				// how its dot is drawn.
				if (!TFPreferences.comprobarAcceso(Activity_Tienda.this, "ELIMINAR_PUBLICIDAD") && !TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA"))
					comprar(ID_ITEM_ELIMINAR_PUBLI);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
			case R.id.textViewRestaurarCompras:
				// Restore is offered only while APP_COMPLETA is not set; once it is, every row is
				// already unlocked and the toast shows instead.
				if(!TFPreferences.comprobarAcceso(Activity_Tienda.this, "APP_COMPLETA"))
					restaurarComprasClicked(null);
				else
					Toast.makeText(Activity_Tienda.this,
							getString(R.string.AlreadyPurchased), Toast.LENGTH_LONG)
							.show();
				break;
			}
		}
	};

	
	

	// RESTAURAR COMPRAS
	private void restaurarComprasClicked(View v) {
		// Pages through every owned one-time product on the billing account and replays
		// compraCorrecta for each, which rewrites the local unlock keys and redraws the dots. The
		// view argument is not read; the listener passes null.
		try {
			ArrayList<String> ownedProductList;
			// A null token asks for the first page; the service returns a token when more pages
			// follow.
			String continuationToken = null;
			Bundle itemsBundle;
			// Forces the first pass, since the loop condition would otherwise be false with the
			// initial null token.
			boolean empezarRestaurar = true;
			// Keeps requesting pages while the service keeps returning a continuation token.
			while (continuationToken != null || empezarRestaurar) {
				empezarRestaurar = false;
				// Throws if mService is null, which sends control to the connection-error dialog
				// below.
				itemsBundle = mService.getPurchases(3, getPackageName(),
						"inapp", continuationToken);
				// On a non-zero code nothing changes, so on the first page the token stays null,
				// the loop ends and the completed dialog is still shown.
				if (itemsBundle.getInt("RESPONSE_CODE") == 0) {
					ownedProductList = itemsBundle
							.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> data = itemsBundle
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					// A missing token comes back as null and ends the loop after this page.
					continuationToken = itemsBundle
							.getString("INAPP_CONTINUATION_TOKEN");

					// Walks the purchase-data list but reads the id from the owned-id list at the
					// same index, so the two lists are taken to be the same length and order.
					for (int i = 0; i < data.size(); i++) {
						// Each owned id is unlocked again; unknown ids do nothing except trigger a
						// redraw.
						compraCorrecta(ownedProductList.get(i));
					}
				}
			}

			// Reached after all pages are read, whether or not anything was found.
			new TFDialogOneButton(this,
					getString(R.string.ActivityTiendaRestaurarCompras),
					getString(R.string.ActivityTiendaRestaurarComprasFinalizadoCorrectamente), getString(R.string.accept),
					true).show();

		} catch (Exception e) {
			// Any exception, including a null service or a null list from the bundle, ends in this
			// dialog and skips the rest of the pages.
			new TFDialogOneButton(
					this,
					getString(R.string.ActivityTiendaRestaurarCompras),
					getString(R.string.error_connection_error),
					getString(R.string.accept), true).show();
		}
	}

	// Comprar item
	private void comprar(final String itemId) {
		// Starts the Play purchase flow for one product id, or unlocks it at once when the service
		// says it's already owned. The result of a started flow arrives in onActivityResult under
		// request code 1001.
		try {
			// The last argument is the developer payload, sent empty here.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
					itemId, "inapp", "");
			// Code 7 is handled as already owned: the item is unlocked locally with no payment
			// screen, which also lets a user on a new device regain an item by tapping its row.
			if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
				compraCorrecta(itemId);
				Toast.makeText(this, getString(R.string.ActivityTiendaItemPoseido),
						Toast.LENGTH_LONG).show();
			} else {
				// For any other code the bundle is expected to hold the purchase screen; if it
				// doesn't, the null getIntentSender call throws into the catch and the plain error
				// toast shows.
				PendingIntent pendingIntent = buyIntentBundle
						.getParcelable("BUY_INTENT");
				// 1001 is the request code onActivityResult checks; the two values must stay equal
				// or completed purchases won't be recorded.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001, new Intent(), 0, 0, 0);
			}
		} catch (Exception e) {
			// Catches a null service, a missing intent and launch failures alike with one generic
			// toast.
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the result of the purchase screen started by comprar and records a successful
	 * purchase.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed purchases skip recording but still fall through to the redraw at the
		// end.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			try {
				// The purchase JSON is read from the returned intent; its productId decides which
				// unlock key is set.
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				// A missing or malformed string throws JSONException here and shows the
				// parse-failure toast with nothing unlocked.
				JSONObject jo = new JSONObject(purchaseData);
				String id = jo.getString("productId");
				// Unlocking and the success toast run before the price step, so a failure there
				// cannot undo the purchase.
				compraCorrecta(id);
				Toast.makeText(this, getString(R.string.CompraRealizada), Toast.LENGTH_LONG)
						.show();
				// Looks up the price string fetched earlier for this id and parses it; a null map,
				// a missing id or a non-numeric string throws into the silent catch below.
				sendPurchaseCompleteEvent(id, Double.parseDouble(itemPrices.get(id)));

			} catch (JSONException e) {
				Toast.makeText(this, "Failed to parse purchase data.",
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {

			}
		}
		// Redraws the dots for every result code, so the screen matches stored preferences even
		// after a cancelled flow.
		iniciarImagenes();
	}

	private void sendPurchaseCompleteEvent(String id, double d) {
	}

	
    // Colocamos el precio según billing
	private void setPrice(String item, String price) {
		// Precondition: itemPrices must already exist, which holds because setPrice is only called
		// from getItemsPrices right after the map is made. The id is stored before the view
		// branches, so ids with no branch are still kept in the map but show nowhere.
		itemPrices.put(item, price);
		
		//ESPARTANA
		if(item.equals(ID_ITEM_RUTINA_ESPARTANA))
			((TextView)findViewById(R.id.textViewRutinaEspartanaPrecio)).setText(price);
		
		//LOBEZNO
		else if(item.equals(ID_ITEM_RUTINA_LOBEZNO))
			((TextView)findViewById(R.id.textViewRutinaLobeznoPrecio)).setText(price);
		
		//SCHWARZENEGGER
		else if(item.equals(ID_ITEM_RUTINA_SCHWARZENEGGER))
			((TextView)findViewById(R.id.textViewRutinaSchwarzeneggerPrecio)).setText(price);
		
		//IRONMAN
		else if(item.equals(ID_ITEM_RUTINA_IRONMAN))
			((TextView)findViewById(R.id.textViewRutinaIronmanPrecio)).setText(price);
		
		//SUPERMAN
		else if(item.equals(ID_ITEM_RUTINA_SUPERMAN))
			((TextView)findViewById(R.id.textViewRutinaSupermanPrecio)).setText(price);
		
		//BRADPITT
		else if(item.equals(ID_ITEM_RUTINA_BRADPITT))
			((TextView)findViewById(R.id.textViewRutinaBradPittPrecio)).setText(price);
		
		//VINDIESEL
		else if(item.equals(ID_ITEM_RUTINA_VINDIESEL))
			((TextView)findViewById(R.id.textViewRutinaVinDieselPrecio)).setText(price);
		
		//RYANGOSLING
		else if(item.equals(ID_ITEM_RUTINA_RYANGOSLING))
			((TextView)findViewById(R.id.textViewRutinaRyanGoslingPrecio)).setText(price);
		
		//ZYZZ
		else if(item.equals(ID_ITEM_RUTINA_ZYZZ))
			((TextView)findViewById(R.id.textViewRutinaZyzzPrecio)).setText(price);

		
		//TAYLORLAUTNER
		else if(item.equals(ID_ITEM_RUTINA_TAYLORLAUTNER))
			((TextView)findViewById(R.id.textViewRutinaTaylorLautnerPrecio)).setText(price);
		
		//CAPTAINAMERICA
		else if(item.equals(ID_ITEM_RUTINA_CAPTAINAMERICA))
			((TextView)findViewById(R.id.textViewRutinaCaptainAmericaPrecio)).setText(price);

		//JAMESBOND
		else if(item.equals(ID_ITEM_RUTINA_JAMESBOND))
			((TextView)findViewById(R.id.textViewRutinaJamesBondPrecio)).setText(price);

		//THOR
		else if(item.equals(ID_ITEM_RUTINA_THOR))
			((TextView)findViewById(R.id.textViewRutinaThorPrecio)).setText(price);

		//DWAYNEJOHNSON
		else if(item.equals(ID_ITEM_RUTINA_DWAYNEJOHNSON))
			((TextView)findViewById(R.id.textViewRutinaDwayneJohnsonPrecio)).setText(price);

		//CRONALDO
		else if(item.equals(ID_ITEM_RUTINA_CRONALDO))
			((TextView)findViewById(R.id.textViewRutinaCRonaldoPrecio)).setText(price);

		//ZACEFRON
		else if(item.equals(ID_ITEM_RUTINA_ZACEFRON))
			((TextView)findViewById(R.id.textViewRutinaZacEfronPrecio)).setText(price);
		
		//MARKWAHLBERG
		else if(item.equals(ID_ITEM_RUTINA_MARKWAHLBERG))
			((TextView)findViewById(R.id.textViewRutinaMarkWahlbergPrecio)).setText(price);
		
		//GREENARROW
		else if(item.equals(ID_ITEM_RUTINA_GREENARROW))
			((TextView)findViewById(R.id.textViewRutinaGreenArrowPrecio)).setText(price);
		
		//DEADPOOL
		else if(item.equals(ID_ITEM_RUTINA_DEADPOOL))
			((TextView)findViewById(R.id.textViewRutinaDeadpoolPrecio)).setText(price);
		
		//TODAS
		else if(item.equals(ID_ITEM_RUTINA_TODAS))
			((TextView)findViewById(R.id.textViewRutinaTodasPrecio)).setText(price);
		

		//GUIADA CARDIO
		else if(item.equals(ID_ITEM_RUTINA_GUIADA_CARDIO))
			((TextView)findViewById(R.id.textViewRutinaGuiadaCardioPrecio)).setText(price);


		//GUIADA 8 MIN
		else if(item.equals(ID_ITEM_RUTINA_GUIADA_8MIN))
			((TextView)findViewById(R.id.textViewRutinaGuiada8minPrecio)).setText(price);

		//ELIMINAR PUBLICIDAD
		else if (item.equals(ID_ITEM_ELIMINAR_PUBLI))
			((TextView) findViewById(R.id.textViewShopEliminarPublicidadPrecio))
					.setText(price);
		
		//APP COMPLETA
		else if (item.equals(ID_ITEM_APP_COMPLETA))
			((TextView) findViewById(R.id.textViewShopAppCompletaPrecio))
					.setText(price);
	}

	// Actualizamos las imagenes en pantalla 
	private void iniciarImagenes() {
		// SPARTAN
		if (!TFPreferences.comprobarAcceso(this, "SPARTAN_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaEspartana))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaEspartana))
					.setImageResource(R.drawable.green_point);
		
		// HUGH JACKMAN LOBEZNO
		if (!TFPreferences.comprobarAcceso(this, "WOLVERINE_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaLobezno))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaLobezno))
					.setImageResource(R.drawable.green_point);

		
		// SCHWARZENEGGER
		if (!TFPreferences.comprobarAcceso(this, "SCHWARZENEGGER_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaSchwarzenegger))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaSchwarzenegger))
					.setImageResource(R.drawable.green_point);
		
		// IRONMAN
		if (!TFPreferences.comprobarAcceso(this, "IRONMAN_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&& !TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaIronman))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaIronman))
					.setImageResource(R.drawable.green_point);
		
		// SUPERMAN
		if (!TFPreferences.comprobarAcceso(this, "SUPERMAN_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaSuperman))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaSuperman))
					.setImageResource(R.drawable.green_point);
		
		// BRAD PITT
		if (!TFPreferences.comprobarAcceso(this, "BRADPITT_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaBradPitt))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaBradPitt))
					.setImageResource(R.drawable.green_point);
		
		// VINDIESEL
		if (!TFPreferences.comprobarAcceso(this, "VINDIESEL_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaVinDiesel))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaVinDiesel))
					.setImageResource(R.drawable.green_point);
		

		// RYAN GOSLING
		if (!TFPreferences.comprobarAcceso(this, "RYANGOSLING_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaRyanGosling))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaRyanGosling))
					.setImageResource(R.drawable.green_point);
		
		// ZYZZ
		if (!TFPreferences.comprobarAcceso(this, "ZYZZ_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaZyzz))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaZyzz))
					.setImageResource(R.drawable.green_point);
		
		// TAYLORLAUTNER
		if (!TFPreferences.comprobarAcceso(this, "TAYLORLAUTNER_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaTaylorLautner))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaTaylorLautner))
					.setImageResource(R.drawable.green_point);
		
		// CAPTAINAMERICA
		if (!TFPreferences.comprobarAcceso(this, "CAPTAINAMERICA_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaCaptainAmerica))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaCaptainAmerica))
					.setImageResource(R.drawable.green_point);
		
		// JAMESBOND
		if (!TFPreferences.comprobarAcceso(this, "JAMESBOND_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaJamesBond))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaJamesBond))
					.setImageResource(R.drawable.green_point);
		
		// THOR
		if (!TFPreferences.comprobarAcceso(this, "THOR_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaThor))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaThor))
					.setImageResource(R.drawable.green_point);
		
		// DWAYNE JOHNSON
		if (!TFPreferences.comprobarAcceso(this, "DWAYNEJOHNSON_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaDwayneJohnson))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaDwayneJohnson))
					.setImageResource(R.drawable.green_point);
		
		// CRISTIANO RONALDO
		if (!TFPreferences.comprobarAcceso(this, "CRONALDO_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaCRonaldo))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaCRonaldo))
					.setImageResource(R.drawable.green_point);
		
		// ZAC EFRON
		if (!TFPreferences.comprobarAcceso(this, "ZACEFRON_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaZacEfron))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaZacEfron))
					.setImageResource(R.drawable.green_point);
		
		// MARK WAHLBERG
		if (!TFPreferences.comprobarAcceso(this, "MARKWAHLBERG_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaMarkWahlberg))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaMarkWahlberg))
					.setImageResource(R.drawable.green_point);
		
		// GREENARROW
		if (!TFPreferences.comprobarAcceso(this, "GREENARROW_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaGreenArrow))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaGreenArrow))
					.setImageResource(R.drawable.green_point);
		
		// DEADPOOL
		if (!TFPreferences.comprobarAcceso(this, "DEADPOOL_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaDeadpool))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaDeadpool))
					.setImageResource(R.drawable.green_point);
		
		// TODAS LAS RUTINAS
		if (!TFPreferences.comprobarAcceso(this, "APP_COMPLETA")&&!TFPreferences.comprobarAcceso(this, "TODAS_RUTINAS"))
			((ImageView) findViewById(R.id.imageViewRutinaTodas))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaTodas))
					.setImageResource(R.drawable.green_point);
		

		// GUIADA CARDIO
		if (!TFPreferences.comprobarAcceso(this, "GUIDED_CARDIO_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
			((ImageView) findViewById(R.id.imageViewRutinaGuiadaCardio))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaGuiadaCardio))
					.setImageResource(R.drawable.green_point);
		
		// 8 MIN ABS
		if (!TFPreferences.comprobarAcceso(this, "GUIDED_ABS_WORKOUT")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
			((ImageView) findViewById(R.id.imageViewRutinaGuiada8min))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewRutinaGuiada8min))
					.setImageResource(R.drawable.green_point);

		// ELIMINAR PUBLICIDAD
		if (!TFPreferences.comprobarAcceso(this, "ELIMINAR_PUBLICIDAD")&&!TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
			((ImageView) findViewById(R.id.imageViewEliminarPublicidad))
					.setImageResource(R.drawable.red_point);
		else
			((ImageView) findViewById(R.id.imageViewEliminarPublicidad))
					.setImageResource(R.drawable.green_point);

		// APP COMPLETA
		if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
			((ImageView) findViewById(R.id.imageViewAppCompleta))
					.setImageResource(R.drawable.green_point);
		else
			((ImageView) findViewById(R.id.imageViewAppCompleta))
					.setImageResource(R.drawable.red_point);
	}

	/**
	 * Releases the bind made in onCreate so the billing connection is not kept alive by a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (mServiceConn != null) {
			// mServiceConn is a final field set at construction, so this unbind always runs.
			unbindService(mServiceConn);
		}
		// The base class teardown runs last, after the service is released.
		super.onDestroy();
	}
	
	/**
	 * Turns a billing product id into its local unlock by case-insensitive comparison, then always
	 * redraws the dots. Ids with no branch, such as ones from other apps' catalogs, set nothing
	 * but still trigger the redraw. Called from restore, from the already-owned reply and from a
	 * finished purchase.
	 */
	private void compraCorrecta(String id){
		
		//RUTINA ESPARTANA
		if(id.equalsIgnoreCase(ID_ITEM_RUTINA_ESPARTANA))
			TFPreferences.setBooleanPreference(this, "SPARTAN_WORKOUT");
		
		//RUTINA HUGH JACKMAN LOBEZNO
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_LOBEZNO))
			TFPreferences.setBooleanPreference(this, "WOLVERINE_WORKOUT");
			
		//RUTINA SCHWARZENEGGER
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_SCHWARZENEGGER))
			TFPreferences.setBooleanPreference(this, "SCHWARZENEGGER_WORKOUT");
			
		//RUTINA IRONMAN
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_IRONMAN))
			TFPreferences.setBooleanPreference(this, "IRONMAN_WORKOUT");
			
		//RUTINA SUPERMAN
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_SUPERMAN))
			TFPreferences.setBooleanPreference(this, "SUPERMAN_WORKOUT");
						
		//RUTINA BRADPITT
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_BRADPITT))
			TFPreferences.setBooleanPreference(this, "BRADPITT_WORKOUT");

			
		//RUTINA VINDIESEL
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_VINDIESEL))
			TFPreferences.setBooleanPreference(this, "VINDIESEL_WORKOUT");
						
		//RUTINA RYANGOSLING
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_RYANGOSLING))
			TFPreferences.setBooleanPreference(this, "RYANGOSLING_WORKOUT");

						
		//RUTINA ZYZZ
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_ZYZZ))
			TFPreferences.setBooleanPreference(this, "ZYZZ_WORKOUT");

							
		//RUTINA TAYLORLAUTNER
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_TAYLORLAUTNER))
			TFPreferences.setBooleanPreference(this, "TAYLORLAUTNER_WORKOUT");

							
		//RUTINA CAPTAINAMERICA
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_CAPTAINAMERICA))
			TFPreferences.setBooleanPreference(this, "CAPTAINAMERICA_WORKOUT");

								
		//RUTINA JAMESBOND
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_JAMESBOND))
			TFPreferences.setBooleanPreference(this, "JAMESBOND_WORKOUT");
		
								
		//RUTINA THOR
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_THOR))
			TFPreferences.setBooleanPreference(this, "THOR_WORKOUT");
		
								
		//RUTINA DWAYNEJOHNSON
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_DWAYNEJOHNSON))
			TFPreferences.setBooleanPreference(this, "DWAYNEJOHNSON_WORKOUT");
		
								
		//RUTINA CRONALDO
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_CRONALDO))
			TFPreferences.setBooleanPreference(this, "CRONALDO_WORKOUT");
		
									
		//RUTINA ZACEFRON
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_ZACEFRON))
			TFPreferences.setBooleanPreference(this, "ZACEFRON_WORKOUT");
		
		//RUTINA MARKWAHLBERG
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_MARKWAHLBERG))
			TFPreferences.setBooleanPreference(this, "MARKWAHLBERG_WORKOUT");
		
										
		//RUTINA GREENARROW
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_GREENARROW))
			TFPreferences.setBooleanPreference(this, "GREENARROW_WORKOUT");
		
		
										
		//RUTINA DEADPOOL
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_DEADPOOL))
			TFPreferences.setBooleanPreference(this, "DEADPOOL_WORKOUT");
		
										
		//RUTINA TODAS
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_TODAS))
			TFPreferences.setBooleanPreference(this, "TODAS_RUTINAS");
		
		//RUTINA GUIADA 8 MIN ABS
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_GUIADA_8MIN))
			TFPreferences.setBooleanPreference(this, "GUIDED_ABS_WORKOUT");
		
		//RUTINA GUIADA CARDIO
		else if(id.equalsIgnoreCase(ID_ITEM_RUTINA_GUIADA_CARDIO))
			TFPreferences.setBooleanPreference(this, "GUIDED_CARDIO_WORKOUT");

		//ELIMINAR PUBLICIDAD
		else if(id.equalsIgnoreCase(ID_ITEM_ELIMINAR_PUBLI)){
			// Stores the ad-removal key read by the shop's checks and by iniciarImagenes.
			TFPreferences.setBooleanPreference(this, "ELIMINAR_PUBLICIDAD");
			// Also sets the static flag on AdsBannerActivity to 2, so screens reading it see the
			// change in this process without re-reading preferences.
			AdsBannerActivity.eliminarPublicidad = 2;
		}

		//APP COMPLETA
		else if(id.equalsIgnoreCase(ID_ITEM_APP_COMPLETA)){
			// Stores the full-app key, which every access check in this class treats as owning
			// everything.
			TFPreferences.setBooleanPreference(this, "APP_COMPLETA");
			// The full upgrade sets the same static flag value as ad removal, so both purchases
			// affect the banner flag the same way.
			AdsBannerActivity.eliminarPublicidad = 2;
		}

		//PONEMOS LA IMAGEN CORRESPONDIENTE DE VERDE
		iniciarImagenes();		
	}
}
