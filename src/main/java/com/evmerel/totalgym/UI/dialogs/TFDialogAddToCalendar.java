/*
 * Collects a start date and time from two pickers and writes one one-hour event per routine day
 * into the device calendar through the calendar content provider. The three public constructors
 * differ only in which day numbers they gather into numDias: a plain routine contributes every
 * day, while own and monthly routines contribute only days that have exercises. The private
 * constructor builds the view and wires the buttons. The day list is read only when accept is
 * pressed, so it is complete by then. The number of events actually inserted is shown in a toast
 * before the dialog closes.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.model.classes.DiaPorRutina;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaDelMes;
import com.evmerel.totalgym.model.classes.RutinaPropia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Asks for a start date and hour and adds one calendar event per training day: day N goes on the
 * start date plus N-1 days and lasts one hour. The caller must hold WRITE_CALENDAR.
 */
public class TFDialogAddToCalendar extends Dialog{

	private final Activity activity;
	private final String nombre;
	/**
	 * Day numbers, 1-based, one event each. A number that appears twice yields two events, and an
	 * empty list adds nothing and reports zero.
	 */
	private final ArrayList<Integer> numDias = new ArrayList<Integer>();

	private TFDialogAddToCalendar(Activity activity, String nombre){
		super(activity);
		this.activity = activity;
		this.nombre = nombre;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_add_to_calendar);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Field initializers have already run at this point, so numDias exists, though it is still
		// empty; the public constructor fills it after this returns.
		pintarInformacion();
	}

	public TFDialogAddToCalendar(Activity activity, Rutina rutina, ArrayList<DiaPorRutina> dias){
		this(activity, rutina.nombre);
		for (DiaPorRutina dia : dias) {
			numDias.add(dia.numDia);
		}
	}

	public TFDialogAddToCalendar(Activity activity, RutinaPropia rutina){
		this(activity, rutina.nombre);
		anadirDiasConEjercicios(rutina.dias);
	}

	public TFDialogAddToCalendar(Activity activity, RutinaDelMes rutina){
		this(activity, rutina.getNombreRutina());
		anadirDiasConEjercicios(rutina.dias);
	}

	private void anadirDiasConEjercicios(ArrayList<DiaPorRutinaPropia> dias){
		for (DiaPorRutinaPropia dia : dias) {
			// Days with an empty exercise list get no event.
			if (dia.ejercicios.size() > 0)
				numDias.add(dia.numDia);
		}
	}

	private void pintarInformacion(){
		this.setCancelable(true);

		Button cancelar = (Button)findViewById(R.id.buttonDialogAddToCalendarCancel);
		cancelar.setText(activity.getString(R.string.cancel).toUpperCase());
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Button aceptar = (Button)findViewById(R.id.buttonDialogAddToCalendarAccept);
		aceptar.setText(activity.getString(R.string.accept).toUpperCase());
		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePicker fecha = (DatePicker)findViewById(R.id.datePickerDialogAddToCalendar);
				TimePicker hora = (TimePicker)findViewById(R.id.timePickerDialogAddToCalendar);
				Calendar inicio = Calendar.getInstance();
				// DatePicker months and Calendar months are both zero-based, so the month passes
				// through unchanged. Seconds and milliseconds are zeroed so every event starts
				// exactly on the chosen minute.
				inicio.set(fecha.getYear(), fecha.getMonth(), fecha.getDayOfMonth(), hora.getCurrentHour(), hora.getCurrentMinute(), 0);
				inicio.set(Calendar.MILLISECOND, 0);
				int anadidos = anadirEventos(inicio);
				Toast.makeText(activity, activity.getString(R.string.ui_calendar_added, anadidos), Toast.LENGTH_LONG).show();
				dismiss();
			}
		});
	}

	private int anadirEventos(Calendar inicio){
		ContentResolver cr = activity.getContentResolver();
		long idCalendario = 1;
		// Takes the first calendar row the provider returns. If the query yields null or no rows,
		// the id stays 1.
		Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				idCalendario = cursor.getLong(0);
			cursor.close();
		}

		int anadidos = 0;
		for (Integer numDia : numDias) {
			// Cloning leaves inicio unchanged, so each day is offset from the chosen date and not
			// from the previous event.
			Calendar dia = (Calendar) inicio.clone();
			// Day N lands N-1 days after the start: with a start at 18:00, day 3 begins two days
			// later at 18:00. Adding to DAY_OF_MONTH rolls over into the next month or year as
			// needed.
			dia.add(Calendar.DAY_OF_MONTH, numDia - 1);
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.CALENDAR_ID, idCalendario);
			values.put(CalendarContract.Events.DTSTART, dia.getTimeInMillis());
			// The end is the start plus 3,600,000 ms, which is one hour.
			values.put(CalendarContract.Events.DTEND, dia.getTimeInMillis() + 60 * 60 * 1000);
			values.put(CalendarContract.Events.TITLE, activity.getString(R.string.ui_calendar_event_title, nombre, numDia));
			values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			// insert returns null when the row was not written, and only non-null results count
			// toward the toast.
			if (cr.insert(CalendarContract.Events.CONTENT_URI, values) != null)
				anadidos++;
		}
		return anadidos;
	}

}
