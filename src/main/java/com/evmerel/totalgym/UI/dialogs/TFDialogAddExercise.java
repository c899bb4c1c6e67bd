/*
 * Shows one exercise with its name, its image and its muscle-group image, and lets the user
 * confirm or cancel. Accepting posts a message to the given handler, with the exercise as obj, and
 * then closes the dialog. Cancelling or pressing back only closes it and sends nothing. All
 * content is filled in from the constructor, so the dialog is ready as soon as it is built.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.squareup.picasso.Picasso;

public class TFDialogAddExercise extends Dialog{
	
	private final Handler handler;
	private final Ejercicio ejercicio;
	private final Context context;
	
	public TFDialogAddExercise(Context context, Ejercicio ejercicio, Handler handler){
		super(context);
		// The title bar must be removed before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.tf_dialog_add_exercise_to_my_workout);
        // Applied after the content is set, so the window spans the screen width and fits its
        // height to the layout.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.context = context;
        this.ejercicio = ejercicio;
        this.handler = handler;
        pintarInformacion();
	}
	
	/**
	 * Image file names are cut at the first dot to get the drawable name, e.g. "press.png" gives
	 * "press"; a name without a dot makes indexOf return -1 and substring throw.
	 */
	private void pintarInformacion(){
		
		((TextView)findViewById(R.id.textViewDialogAddExerciseTitulo)).setText(ejercicio.nombre);
		
		//Rellenar imagen del ejercicio
		Picasso.get().load(context.getResources().getIdentifier(ejercicio.nombre_img.substring(0, ejercicio.nombre_img.indexOf(".")), "drawable", context.getPackageName())).into((ImageView) findViewById(R.id.imageViewDialogAddExercise));
		//Imagen del grupo muscular
		Picasso.get().load(context.getResources().getIdentifier(ejercicio.grupo_muscular_img.substring(0, ejercicio.grupo_muscular_img.indexOf(".")), "drawable", context.getPackageName())).into((ImageView) findViewById(R.id.imageViewGrupoMuscularDialogAddExercise));
		
		findViewById(R.id.buttonDialogAddExerciseCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		findViewById(R.id.buttonDialogAddExerciseAccept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// obtainMessage binds the message to this handler, so sendMessage delivers it on
				// that handler's thread.
				Message mensaje = handler.obtainMessage();
				mensaje.obj = ejercicio;
				handler.sendMessage(mensaje);
				// The message is already queued when the dialog closes, so dismissing here does
				// not cancel it.
				dismiss();
			}
		});
		
	}

}
