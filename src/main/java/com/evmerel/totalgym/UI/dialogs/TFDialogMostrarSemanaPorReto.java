/*
 * Shows one week of a challenge: a title with the week number, an explanation chosen by challenge
 * and muscle group, and one row per day with a tick that can be toggled. Each toggle updates the
 * row at once, tells the hosting activity the new day state and writes it to the database, which
 * keeps the three in step. The close button asks the activity to refresh its list before
 * dismissing.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.Activity_Lista_Semanas_Por_Reto;
import com.evmerel.totalgym.model.classes.DiaPorSemanaPorReto;
import com.evmerel.totalgym.model.classes.SemanaPorReto;
import com.evmerel.totalgym.model.database.Basedatos;

public class TFDialogMostrarSemanaPorReto  extends Dialog{
	
	private final Activity_Lista_Semanas_Por_Reto activity;
	private final SemanaPorReto semana;
	private final int idReto;
	private final int idGrupoMuscular;
	private final Basedatos db;
	private final String TAG_SELECCIONADO ="SELECCIONADO";
	/**
	 * A row's state lives in its check view's tag, and these two strings are the only values the
	 * tag takes. A click compares the tag against them to decide which way to flip.
	 */
	private final String TAG_NO_SELECCIONADO ="NOSELECCIONADO";

	
	public TFDialogMostrarSemanaPorReto(Activity_Lista_Semanas_Por_Reto activity, int numIDReto, int numIDGrupoMuscular, SemanaPorReto semanaPorReto, Basedatos basedatos){
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_mostrar_semana);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.semana = semanaPorReto;
        this.activity = activity;
        this.db = basedatos;
        this.idReto = numIDReto;
        this.idGrupoMuscular = numIDGrupoMuscular;
        pintarInformacion();
	}
	
	
	private void pintarInformacion(){
		//Dias de la semana
		addDays((LinearLayout)findViewById(R.id.linearLayoutDialogVerSemanaPorRetoContainerDias));
		
		// Challenge ids 6 and 7 get the metres text whatever the muscle group; other challenges
		// choose their text by group.
		if(idReto == 6 || idReto == 7){
			((TextView)findViewById(R.id.textViewDialogVerSemanaPorRetoExplicacionCardio)).setText(activity.getString(R.string.semana_por_reto_explicacion_cardio_en_metros));
		}else{
			if(idGrupoMuscular == 10){//cardiovascular
				((TextView)findViewById(R.id.textViewDialogVerSemanaPorRetoExplicacionCardio)).setText(activity.getString(R.string.semana_por_reto_explicacion_cardio));
			}else{
				((TextView)findViewById(R.id.textViewDialogVerSemanaPorRetoExplicacionCardio)).setText(activity.getString(R.string.ActivityListaSemanasPorRetoRepeticiones));
			}
		}
		((TextView)findViewById(R.id.textViewDialogSemanaTitulo)).setText(obtenerTextoSemana(activity, semana.getNumSemana()));
		
		findViewById(R.id.buttonDialogMostrarSemana).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refreshes the activity's list so ticks made here show there. Closing with back
				// or an outside touch, which a Dialog allows by default, skips this call.
				activity.updateListaRetos();
				dismiss();
			}
		});
		
	}
	
	/**
	 * Rows are inflated with no parent, so their root layout attributes are not resolved; the
	 * annotation silences lint's warning about that.
	 */
	@SuppressLint("InflateParams")
	private void addDays(LinearLayout linearLayout){
		
		for (final DiaPorSemanaPorReto dia : semana.getDias()) {
			
			View viewAux = getLayoutInflater().inflate(R.layout.row_diaporsemanaporreto, null);
			
			
			//Titulo
			String texto = "";
			if(idGrupoMuscular == 10){//cardiovascular
				// The placeholders are replaced with the day number, the series count and the rest
				// seconds. The series count is the number of dash-separated parts of the
				// repetitions string, so "30-40-50" gives 3, and an empty string still gives 1.
				// replaceAll treats its pattern as a regex, which the plain-letter placeholders
				// allow.
				texto = activity.getString(R.string.dia_cardio).replaceAll("NUM_DIA", ""+dia.getNumDia()).replaceAll("NUM_SERIES", ""+dia.getRepeticiones().split("-").length).replaceAll("NUM_SEGUNDOS", ""+dia.getNumSegDescanso());
			}else{
				texto = activity.getString(R.string.dia).replaceAll("NUM_DIA", ""+dia.getNumDia()).replaceAll("NUM_SERIES",""+dia.getRepeticiones().split("-").length);
			}
			((TextView)viewAux.findViewById(R.id.row_diaporsemanaporreto_title)).setText(texto);
			//Explicacion
			((TextView)viewAux.findViewById(R.id.row_diaporsemanaporreto_explicacion)).setText(dia.getRepeticiones());
			//Icono
			((ImageView)viewAux.findViewById(R.id.row_diaporsemanaporreto_icono)).setImageResource(activity.getResources().getIdentifier("icon_dia_"+dia.getNumDia(), "drawable", activity.getPackageName()));
			//Check
			ImageView checkView = (ImageView) viewAux.findViewById(R.id.row_diaporsemanaporreto_check);
			// The initial tick image and tag come from the stored state of the day.
			if(dia.isConseguido()){
				checkView.setImageResource(R.drawable.btn_check_on_holo);
				checkView.setTag(TAG_SELECCIONADO);
			}else{
				checkView.setImageResource(R.drawable.btn_check_off_holo);
				checkView.setTag(TAG_NO_SELECCIONADO);
				
			}
			
			checkView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageView check = (ImageView)v;
					// The tag set above picks the direction. A ticked day becomes unticked and is
					// stored as 0; an unticked day becomes ticked and is stored as 1. The activity
					// is told first, then the row for this challenge, week and day is written.
					if(check.getTag().equals(TAG_SELECCIONADO)){
						check.setImageResource(R.drawable.btn_check_off_holo);
						check.setTag(TAG_NO_SELECCIONADO);
						activity.modificarEstadoDia(semana.getNumSemana(), dia.getNumDia(),false);
						//Marcar dia como no conseguido en base de datos
						db.marcarDiaComoConseguido(idReto, semana.getNumSemana(), dia.getNumDia(), 0);
					}else if(check.getTag().equals(TAG_NO_SELECCIONADO)){
						check.setImageResource(R.drawable.btn_check_on_holo);
						check.setTag(TAG_SELECCIONADO);
						activity.modificarEstadoDia(semana.getNumSemana(), dia.getNumDia(),true);
						//Marcar dia como conseguido en base de datos
						db.marcarDiaComoConseguido(idReto, semana.getNumSemana(), dia.getNumDia(), 1);
					}
				}
			});
			
			linearLayout.addView(viewAux);
		}
		
	}
	
	private CharSequence obtenerTextoSemana(Context context, int numSemana) {
		// The week number is appended right after the string with no separator, so week 3 gives
		// the text followed directly by "3".
		return context.getString(R.string.ActivityListaSemanasPorRetoSemana)+numSemana;
	}
	
	
	

}
