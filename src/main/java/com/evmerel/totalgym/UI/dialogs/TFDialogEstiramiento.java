/*
 * Displays one stretch: the muscle-group name as the title, the stretch image and the group image,
 * and a single button that closes the dialog. Both images are looked up by drawable name at
 * runtime and loaded into their image views with Picasso.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.model.classes.Estiramiento;
import com.squareup.picasso.Picasso;

public class TFDialogEstiramiento extends Dialog{
	
	private final Context context;
	private final Estiramiento estiramiento;

	public TFDialogEstiramiento(Context context, Estiramiento estiramiento){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_estiramiento);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.context = context;
        this.estiramiento = estiramiento;
        pintarInformacion();
	}
	
	private void pintarInformacion(){
		
		((TextView)findViewById(R.id.textViewDialogSemanaTitulo)).setText(estiramiento.getNombreGrupoMuscular());
		//Rellenar imagen del ejercicio
		Picasso.get().load(context.getResources().getIdentifier(estiramiento.getNombreImagen(), "drawable", context.getPackageName())).into((ImageView) findViewById(R.id.imageViewDialogEstiramiento));
		// The group drawable name is "g" plus the group id, so id 4 looks up "g4"; getIdentifier
		// returns 0 when no drawable has that name.
		Picasso.get().load(context.getResources().getIdentifier("g"+estiramiento.getIdGrupoMuscular(), "drawable", context.getPackageName())).into((ImageView) findViewById(R.id.imageViewGrupoMuscularDialogEstiramiento));
		
		// The button only closes the dialog; no result goes back to the caller.
		findViewById(R.id.buttonDialogEstiramiento).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
}
