/*
 * Builds the home menu as a flat list in which group headers (level 0, not clickable) precede
 * their entries (level 1, clickable), and maps each tapped entry's id to a Navigator call. On
 * every creation it reschedules the upcoming notifications. Unless the stored controlar_uso
 * preference is "false", it also shows the rating dialog, whose answer reaches HandlerRate. The
 * adapter's isEnabled uses each item's clickable flag so headers cannot be tapped, and getView
 * styles headers and entries differently.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.UI.dialogs.TFDialogRateTotalFitness;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.utils.NotificationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Home screen: the menu of every section under its group header. It also reschedules the local
 * notifications and asks for a rating until the user has answered with BAD or GOOD.
 */
public class Activity_Inicio extends AdsBannerActivity {

    private ListView lista;

    /**
     * Created with the activity and shared by every rating dialog this instance shows; it holds
     * only a weak reference back.
     */
    private final HandlerRate handlerRate = new HandlerRate(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        // TFActivity writes no title on the home screen, so it is set here.
        ((TextView) findViewById(R.id.textViewToolbarTitle)).setText(getString(R.string.app_name));

        lista = (ListView) findViewById(R.id.listViewActivityInicio);
        lista.setAdapter(new AdaptadorMenu(this, crearMenu()));
        // Taps go through listClickListener, which reads the ElementoMenu at the tapped position
        // and dispatches on its id.
        lista.setOnItemClickListener(listClickListener);

        // Runs on every onCreate, including recreation after a configuration change, so the
        // scheduling is repeated each time.
        NotificationUtils.actualizarProximasNotificaciones(this);

        // Navigator.sendRateEmail and startActivityVotar store "false"; NEUTRAL stores nothing.
        if (!"false".equals(getSharedPreferences("TOTALGYM", Context.MODE_PRIVATE).getString("controlar_uso", ""))) {
            // A missing preference reads as the empty string, so the dialog keeps appearing on
            // every creation until a stored "false" stops it.
            new TFDialogRateTotalFitness(this, handlerRate).show();
        }
    }

    /**
     * The order here is the display order: each group header is followed by its entries, and the
     * position a tap reports indexes this list.
     */
    private ArrayList<ElementoMenu> crearMenu() {
        ArrayList<ElementoMenu> menu = new ArrayList<>();
        menu.add(grupo(R.string.grupo_entrenamiento));
        menu.add(elemento(ElementoMenu.ID_LISTAEJERCICIOS, R.string.ActivityListaEjerciciosTitulo));
        menu.add(elemento(ElementoMenu.ID_RUTINAS, R.string.ActivityListaRutinasSinGuiarTitulo));
        menu.add(elemento(ElementoMenu.ID_MISRUTINAS, R.string.ActivityMisRutinasTitulo));
        menu.add(elemento(ElementoMenu.ID_RUTINGASGUIADAS, R.string.ActivityListaRutinasGuiadasTitulo));
        menu.add(elemento(ElementoMenu.ID_RETOS, R.string.ActivityRetosTitulo));
        menu.add(elemento(ElementoMenu.ID_ESTIRAMIENTOS, R.string.estiramientos_titulo));
        menu.add(grupo(R.string.grupo_nutricion));
        menu.add(elemento(ElementoMenu.ID_CALCULADORAKCAL, R.string.titulo_requerimiento_calorico));
        menu.add(elemento(ElementoMenu.ID_DIETAVOLUMEN, R.string.ActivityDietaVolumenTitulo));
        menu.add(elemento(ElementoMenu.ID_DIETADEFINICION, R.string.ActivityDietaDefinicionTitulo));
        menu.add(elemento(ElementoMenu.ID_SUPLEMENTACION, R.string.ActivitySuplementacionTitulo));
        menu.add(elemento(ElementoMenu.ID_CONSEJOS, R.string.ActivityConsejosNutricionTitulo));
        menu.add(grupo(R.string.grupo_herramientas));
        menu.add(elemento(ElementoMenu.ID_CALCULADORAIMC, R.string.titulo_imc));
        menu.add(elemento(ElementoMenu.ID_CALCULADORAGRASA, R.string.titulo_grasa));
        menu.add(elemento(ElementoMenu.ID_CALCULADORA1RM, R.string.titulo_1rm));
        menu.add(elemento(ElementoMenu.ID_EVOLUCION, R.string.titulo_evolucion));
        menu.add(elemento(ElementoMenu.ID_MOTIVACIONFITNESS, R.string.ActivityInicioMotivacion));
        menu.add(grupo(R.string.grupo_app));
        menu.add(elemento(ElementoMenu.ID_TIENDA, R.string.ActivityTiendaTitulo));
        menu.add(elemento(ElementoMenu.ID_CONTACTO, R.string.ActivityContactoTitulo));
        menu.add(elemento(ElementoMenu.ID_CONFIGURACION, R.string.ActivityConfiguracionTitulo));
        return menu;
    }

    private ElementoMenu grupo(int idTexto) {
        // Headers carry ID_GRUPO, level 0 and clickable false, which the adapter reads to disable
        // and style them.
        return new ElementoMenu(ElementoMenu.ID_GRUPO, getString(idTexto), 0, false);
    }

    private ElementoMenu elemento(int id, int idTexto) {
        // Entries carry their own id, level 1 and clickable true.
        return new ElementoMenu(id, getString(idTexto), 1, true);
    }

    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter built from crearMenu.
            abrirElemento(((ElementoMenu) lista.getItemAtPosition(position)).getID());
        }
    };

    /**
     * A group header (ID_GRUPO) opens nothing.
     */
    private void abrirElemento(int id) {
        // Any id without a case falls through silently.
        switch (id) {
            case ElementoMenu.ID_LISTAEJERCICIOS: Navigator.startActivityListaEjercicios(this); break;
            case ElementoMenu.ID_RUTINAS: Navigator.startActivityListaRutinas(this); break;
            case ElementoMenu.ID_MISRUTINAS: Navigator.startActivityMisRutinas(this); break;
            case ElementoMenu.ID_RUTINGASGUIADAS: Navigator.startActivityListaRutinasGuiadas(this); break;
            case ElementoMenu.ID_RETOS: Navigator.startActivityRetos(this); break;
            case ElementoMenu.ID_ESTIRAMIENTOS: Navigator.startActivityEstiramientos(this); break;
            case ElementoMenu.ID_CALCULADORAKCAL: Navigator.startActivityCalculadoraRequerimientoCalorico(this); break;
            case ElementoMenu.ID_DIETAVOLUMEN: Navigator.startActivityDietaVolumen(this); break;
            case ElementoMenu.ID_DIETADEFINICION: Navigator.startActivityDietaDefinicion(this); break;
            case ElementoMenu.ID_SUPLEMENTACION: Navigator.startActivitySuplementacion(this); break;
            case ElementoMenu.ID_CONSEJOS: Navigator.startActivityConsejos(this); break;
            case ElementoMenu.ID_CALCULADORAIMC: Navigator.startActivityCalculadoraIMC(this); break;
            case ElementoMenu.ID_CALCULADORAGRASA: Navigator.startActivityCalculadoraGrasa(this); break;
            case ElementoMenu.ID_CALCULADORA1RM: Navigator.startActivityCalculadora1RM(this); break;
            case ElementoMenu.ID_EVOLUCION: Navigator.startActivityEvolucion(this); break;
            case ElementoMenu.ID_MOTIVACIONFITNESS: Navigator.startActivityMotivacion(this); break;
            case ElementoMenu.ID_TIENDA: Navigator.startActivityTienda(this); break;
            case ElementoMenu.ID_CONTACTO: Navigator.startActivityContacto(this); break;
            case ElementoMenu.ID_CONFIGURACION: Navigator.startActivityConfiguracion(this); break;
        }
    }

    private class AdaptadorMenu extends ArrayAdapter<ElementoMenu> {

        public AdaptadorMenu(Context context, ArrayList<ElementoMenu> items) {
            super(context, R.layout.row_menu, items);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Tells the ListView that some rows are disabled, so it consults isEnabled for each
            // row.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Headers return false here, so tapping them does not fire the click listener.
            return getItem(position).isClickable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row_menu row is a bare TextView, so convertView is cast directly.
            TextView v = (TextView) convertView;
            if (v == null) {
                v = (TextView) getLayoutInflater().inflate(R.layout.row_menu, parent, false);
            }
            ElementoMenu item = getItem(position);
            v.setText(item.getNombre());
            // Level 0 is a group header
            boolean cabecera = item.getLevel() == 0;
            // Background and text color are set for both kinds on every bind, because a recycled
            // view may have held the other kind: headers get white text on TFPrimaryDark, and
            // entries get black text on transparent.
            v.setBackgroundResource(cabecera ? R.color.TFPrimaryDark : R.color.transparent);
            v.setTextColor(cabecera ? 0xFFFFFFFF : 0xFF000000);
            return v;
        }
    }

    /**
     * Answer of the rating dialog. Static with a weak reference, like the other screens' handlers.
     */
    private static class HandlerRate extends Handler {

        /**
         * Weak so that a pending answer does not keep a destroyed activity alive; if the reference
         * has been cleared, the message is dropped.
         */
        private final WeakReference<Activity_Inicio> mActivity;

        public HandlerRate(Activity_Inicio activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_Inicio activity = this.mActivity.get();
            if (activity == null) {
                return;
            }
            // BAD leads to sendRateEmail and GOOD to startActivityVotar; any other answer does
            // nothing here.
            if (msg.what == Constants.RATE.BAD) {
                Navigator.sendRateEmail(activity);
            } else if (msg.what == Constants.RATE.GOOD) {
                Navigator.startActivityVotar(activity);
            }
        }
    }
}
