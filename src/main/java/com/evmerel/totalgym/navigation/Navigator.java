/*
 * Static helpers that move the user between the app's screens and out to other apps, so callers
 * never build Intents themselves. Most helpers build an explicit Intent for one screen, attach
 * model objects or strings as extras under fixed keys, start it, then set the slide animation; the
 * receiving screen must read the same key with the same type. A few open outside apps through
 * implicit Intents: a browser, a store app, mail, the share sheet or the gallery. The only shared
 * state is the private "TOTALGYM" preferences file, where two helpers write "controlar_uso", and
 * restartApp ends the process after scheduling the cover screen.
 */
package com.evmerel.totalgym.navigation;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.Activity_Calculadora_1RM;
import com.evmerel.totalgym.activities.Activity_Calculadora_Grasa;
import com.evmerel.totalgym.activities.Activity_Calculadora_IMC;
import com.evmerel.totalgym.activities.Activity_Calculadora_Requerimiento_Calorico;
import com.evmerel.totalgym.activities.Activity_Configuracion;
import com.evmerel.totalgym.activities.Activity_Consejos;
import com.evmerel.totalgym.activities.Activity_Contacto;
import com.evmerel.totalgym.activities.Activity_Crear_Rutina;
import com.evmerel.totalgym.activities.Activity_Dieta_Definicion;
import com.evmerel.totalgym.activities.Activity_Dieta_Volumen;
import com.evmerel.totalgym.activities.Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia;
import com.evmerel.totalgym.activities.Activity_Ejercicio;
import com.evmerel.totalgym.activities.Activity_Estiramientos;
import com.evmerel.totalgym.activities.Activity_Evolucion;
import com.evmerel.totalgym.activities.Activity_Inicio;
import com.evmerel.totalgym.activities.Activity_Lista_Dias_Por_Rutina;
import com.evmerel.totalgym.activities.Activity_Lista_Ejercicios;
import com.evmerel.totalgym.activities.Activity_Lista_Ejercicios_Por_Dia;
import com.evmerel.totalgym.activities.Activity_Lista_Rutinas;
import com.evmerel.totalgym.activities.Activity_Lista_Rutinas_Guiadas;
import com.evmerel.totalgym.activities.Activity_Lista_Semanas_Por_Reto;
import com.evmerel.totalgym.activities.Activity_Mis_Rutinas;
import com.evmerel.totalgym.activities.Activity_Motivacion;
import com.evmerel.totalgym.activities.Activity_Perfil;
import com.evmerel.totalgym.activities.Activity_Perfil_Edit;
import com.evmerel.totalgym.activities.Activity_Portada;
import com.evmerel.totalgym.activities.Activity_Retos;
import com.evmerel.totalgym.activities.Activity_RutinaGuiada;
import com.evmerel.totalgym.activities.Activity_Seleccionar_Ejercicio;
import com.evmerel.totalgym.activities.Activity_Suplementacion;
import com.evmerel.totalgym.activities.Activity_Tienda;
import com.evmerel.totalgym.activities.Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia;
import com.evmerel.totalgym.activities.Activity_Ver_Rutina_Del_Mes;
import com.evmerel.totalgym.activities.Activity_Ver_Rutina_Propia;
import com.evmerel.totalgym.model.classes.DiaPorRutina;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.classes.Reto;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaDelMes;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.model.classes.RutinaPropia;

/***
 * Clase que sirve para gestionar la lanzación de todos los Intents de la App
 */

public class Navigator {


    /**
     * The DiaPorRutinaPropia goes under "DIAPORRUTINA", the same key
     * startActivityVerEjerciciosPorDiasPorRutinaPropia uses, so the edit and view screens read one
     * key. The editor's result returns to the caller's onActivityResult tagged with requestCode,
     * so the caller must pick a code it does not use for anything else.
     */
    public static void startActivityEjerciciosPorDiasPorRutinaPropia(Activity activity, DiaPorRutinaPropia diaPorRutinaPropia, int requestCode){
        Intent intent = new Intent(activity, Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia.class);
        // Send instance if DiaPorRutinaPropia
        intent.putExtra("DIAPORRUTINA", diaPorRutinaPropia);
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition applies to the transition just requested, so it must come
        // right after startActivity. right_slide_in animates the entering screen and nothing keeps
        // the caller still; most helpers below repeat this pair.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * The url is parsed as given and opened with ACTION_VIEW, so whichever installed app claims
     * its scheme and host handles it.
     */
    public static void startYoutubeActivity(Activity activity, String url){
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * The ids travel as a single string under "IDS_EXCLUIDOS"; its format is whatever
     * Activity_Seleccionar_Ejercicio parses, so both sides must change together.
     */
    public static void startActivitySeleccionarEjercicio(Activity activity, String cadenaIds, int requestCode) {

        Intent intent = new Intent(activity, Activity_Seleccionar_Ejercicio.class);
        // Enviar cadena de ids de ejercicios a excluir
        intent.putExtra("IDS_EXCLUIDOS", cadenaIds);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);

    }

    public static void startActivityListaEjercicios(Activity activity){
        Intent intent = new Intent(activity, Activity_Lista_Ejercicios.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityListaRutinas(Activity activity){
        Intent intent = new Intent(activity, Activity_Lista_Rutinas.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);

    }

    public static void startActivityListaRutinasGuiadas(Activity activity){
        Intent intent = new Intent(activity, Activity_Lista_Rutinas_Guiadas.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityRetos(Activity activity){
        Intent intent = new Intent(activity, Activity_Retos.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityTienda(Activity activity){
        Intent intent = new Intent(activity, Activity_Tienda.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * Same screen as the overload above, plus "SHOP_ITEM_ID"; when the other overload is used,
     * getStringExtra on that key returns null, so the shop screen must handle both cases.
     */
    public static void startActivityTienda(Activity activity, String shopItemId){
        Intent intent = new Intent(activity, Activity_Tienda.class);
        intent.putExtra("SHOP_ITEM_ID", shopItemId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityMisRutinas(Activity activity){
        Intent intent = new Intent(activity, Activity_Mis_Rutinas.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * ACTION_SEND with type text/plain offers the message to any app that accepts plain text; the
     * subject is the app name from resources.
     */
    public static void startShareIntent(Activity activity, String shareMessage) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.app_name)
        );
        sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareMessage
        );
        // createChooser shows the picker every time, titled by ActivityShareTitle. No transition
        // is overridden, since the user leaves the app.
        activity.startActivity(Intent.createChooser(
                sharingIntent,
                activity.getResources().getString(R.string.ActivityShareTitle)
                )
        );
    }

    /**
     * Two extras are sent, "DIARUTINA" and "RUTINA". Each model object passed to putExtra in this
     * class must be Serializable or Parcelable for the call to compile, and the receiver gets a
     * copy, not the caller's instance.
     */
    public static void startActivityListaEjerciciosPorDia(Activity activity, Rutina rutina, DiaPorRutina diaRutina){
        Intent intent = new Intent(activity, Activity_Lista_Ejercicios_Por_Dia.class);
        intent.putExtra("DIARUTINA", diaRutina);
        intent.putExtra("RUTINA", rutina);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityEjercicio(Activity activity, Ejercicio ejercicio){
        Intent intent = new Intent(activity, Activity_Ejercicio.class);
        // The key "Ejercicio" is mixed case, unlike the other keys; extra keys are case-sensitive,
        // so the receiver must match it exactly.
        intent.putExtra("Ejercicio", ejercicio);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityListaDiasPorRutina(Activity activity, Rutina rutina) {
        Intent intent = new Intent(activity, Activity_Lista_Dias_Por_Rutina.class);
        // "RUTINA" carries a Rutina here, while other helpers put a RutinaPropia or a RutinaDelMes
        // under the same key; each receiving screen must read it as its own type.
        intent.putExtra("RUTINA", rutina);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityListaDiasPorRutinaFromRewardedAd(Activity activity, Rutina rutina) {
        Intent intent = new Intent(activity, Activity_Lista_Dias_Por_Rutina.class);
        intent.putExtra("RUTINA", rutina);
        // The only difference from startActivityListaDiasPorRutina is this boolean. The plain
        // variant leaves it unset, so the default given to getBooleanExtra decides that case.
        intent.putExtra("COMES_FROM_REWARDED_AD", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityRutinaGuiada(Activity activity, RutinaGuiada rutinaGuiada){
        Intent intent = new Intent(activity, Activity_RutinaGuiada.class);
        intent.putExtra("RUTINA_GUIADA", rutinaGuiada);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityRutinaGuiadaFromRewardedAd(Activity activity, RutinaGuiada rutinaGuiada){
        Intent intent = new Intent(activity, Activity_RutinaGuiada.class);
        intent.putExtra("RUTINA_GUIADA", rutinaGuiada);
        // As with the list-of-days pair, only this boolean separates it from
        // startActivityRutinaGuiada.
        intent.putExtra("COMES_FROM_REWARDED_AD", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityCrearRutina(Activity activity){
        Intent intent = new Intent(activity, Activity_Crear_Rutina.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityCrearRutina(Activity activity, RutinaPropia rutina){
        Intent intent = new Intent(activity, Activity_Crear_Rutina.class);
        // In the no-argument overload "RUTINA" is absent, so Activity_Crear_Rutina reads null
        // there; this form hands it an existing RutinaPropia.
        intent.putExtra("RUTINA", rutina);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityVerRutinaPropia(Activity activity, RutinaPropia rutina){
        Intent intent = new Intent(activity, Activity_Ver_Rutina_Propia.class);
        intent.putExtra("RUTINA", rutina);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityVerRutinaDelMes(Activity activity, RutinaDelMes rutina){
        Intent intent = new Intent(activity, Activity_Ver_Rutina_Del_Mes.class);
        intent.putExtra("RUTINA", rutina);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startFollowUsOnTwitterIntent(Activity activity){
        // This custom URI scheme resolves only if an installed app handles it;
        // startFollowUsOnTwitterWeb opens the same account over http instead.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("twitter://user?screen_name=exampleaccount")));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startFollowUsOnTwitterWeb(Activity activity){
        // The try covers both calls: if no app handles the http URL, ActivityNotFoundException
        // skips the transition and a long toast is shown.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://twitter.com/#!/exampleaccount")));
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }


    public static void startActivityCalculadoraRequerimientoCalorico(Activity activity){
        Intent intent = new Intent(activity, Activity_Calculadora_Requerimiento_Calorico.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityDietaDefinicion(Activity activity){
        Intent intent = new Intent(activity, Activity_Dieta_Definicion.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityDietaVolumen(Activity activity){
        Intent intent = new Intent(activity, Activity_Dieta_Volumen.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivitySuplementacion(Activity activity){
        Intent intent = new Intent(activity, Activity_Suplementacion.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityConsejos(Activity activity){
        Intent intent = new Intent(activity, Activity_Consejos.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityInicio(Activity activity, boolean clearTop){
        Intent intent = new Intent(activity, Activity_Inicio.class);
        // With clearTop false the Intent has no flags, so a new Activity_Inicio is placed on top
        // of the caller.
        if(clearTop){
            // With CLEAR_TOP, if an Activity_Inicio is already in the task, every activity above
            // it is removed and that instance comes forward instead of a second copy being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        // top_slide_in is used only here; every other screen opened by this class enters with
        // right_slide_in.
        activity.overridePendingTransition(R.anim.top_slide_in, R.anim.nothing);
        // The caller is finished whatever clearTop is, so Back never returns to it.
        activity.finish();
    }

    /**
     * The flag is stored as the string "false", not as a boolean, so any reader must use getString
     * and compare text. It is saved only once the store has opened, so with no store app it stays
     * as it was.
     */
    public static void startActivityVotar(Activity activity){
        // Same file, mode and key as in sendRateEmail, so both helpers set one shared flag.
        SharedPreferences miSPConfig = activity.getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = miSPConfig.edit();
        // ahora rellenamos el valor en SharePreferences.
        myEditor.putString("controlar_uso", String.valueOf(false));
        try {
            // The store page id comes from getPackageName, so it always matches the package that
            // is running.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            myEditor.apply();
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    public static void startActivityListaSemanasPorReto(Activity activity, Reto reto){
        Intent intent = new Intent(activity, Activity_Lista_Semanas_Por_Reto.class);
        intent.putExtra("RETO", reto);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityCalculadoraIMC(Activity activity){
        Intent intent = new Intent(activity, Activity_Calculadora_IMC.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityCalculadoraGrasa(Activity activity){
        Intent intent = new Intent(activity, Activity_Calculadora_Grasa.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityCalculadora1RM(Activity activity){
        Intent intent = new Intent(activity, Activity_Calculadora_1RM.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityEvolucion(Activity activity){
        Intent intent = new Intent(activity, Activity_Evolucion.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityMotivacion(Activity activity){
        Intent intent = new Intent(activity, Activity_Motivacion.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);

    }

    public static void startActivityVerEjerciciosPorDiasPorRutinaPropia(Activity activity, DiaPorRutinaPropia diaPorRutinaPropia){
        Intent intent = new Intent(activity, Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia.class);
        // Pass diaPorRutinaPropia instance
        intent.putExtra("DIAPORRUTINA", diaPorRutinaPropia);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityContacto(Activity activity){
        Intent intent = new Intent(activity, Activity_Contacto.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * This reverses the open animation: the screen underneath appears with nothing while the
     * closing one plays right_slide_out. It is called after finish so it applies to that closing
     * transition.
     */
    public static void finishActivity(Activity activity){
        activity.finish();
        activity.overridePendingTransition(R.anim.nothing, R.anim.right_slide_out);
    }

    public static void sendEmail(Activity activity) {
        // ACTION_SENDTO with a mailto URI lets only apps that accept mailto handle it; fromParts
        // builds the URI from the scheme and address with no fragment.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","contact@support.example", null));
        // The subject and empty body are fixed text, not resources, so they stay in English in
        // every locale.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Total Fitness Android Contact");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // The chooser title is a literal, unlike startShareIntent, which reads its title from
        // resources.
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static void sendRateEmail(Activity activity) {
        // Unlike startActivityVotar, the flag is written and applied before any app opens, so it
        // stays set even if the user cancels the chooser.
        SharedPreferences miSPConfig = activity.getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = miSPConfig.edit();
        // Now we 'put' value on corresponding key
        myEditor.putString("controlar_uso", String.valueOf(false));
        // Confirm changes indicating to apply
        myEditor.apply();
        // Apart from the subject, the mail Intent is built the same way as in sendEmail.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","contact@support.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Total Fitness Android Rate");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public static void startActivityEstiramientos(Activity activity) {
        Intent intent = new Intent(activity, Activity_Estiramientos.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    public static void startActivityConfiguracion(Activity activity) {
        Intent intent = new Intent(activity, Activity_Configuracion.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * This takes a Context rather than an Activity because it sets no transition and finishes no
     * screen; the restart happens through the alarm below.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = new Intent(context, Activity_Portada.class);
        // A fixed request code; with FLAG_CANCEL_CURRENT, any pending intent already held under
        // 123456 for an equal Intent is cancelled and replaced, so repeated calls leave one
        // scheduled launch.
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC reads wall-clock time and fires at now + 100 ms, for example 5000 becomes 5100. The
        // alarm must be set before System.exit, because no code runs after it; the system then
        // starts Activity_Portada in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Exit code 0 ends the whole process, so any open screen is lost along with unsaved
        // in-memory state.
        System.exit(0);
    }

    public static void startActivityEditarPerfil(Activity activity){
        Intent intent = new Intent(activity, Activity_Perfil_Edit.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }

    /**
     * Opens the profile again and finishes the caller, so Back does not return to the old screen.
     */
    public static void startActivityPerfilAndRemoveCurrentFromStack(Activity activity){
        Intent intent = new Intent(activity, Activity_Perfil.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
        activity.finish();
    }

    /**
     * The picked picture comes back to the caller's onActivityResult under request code 10000.
     */
    public static void startGalleryToSelectPicture(Activity activity){
        // ACTION_PICK on the external images content URI lets the user pick one image; the picked
        // item's content URI comes back as the data of the result Intent.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 10000);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.nothing);
    }
}
