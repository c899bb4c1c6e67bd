/*
 * Shows a title, a message and one button whose label is upper-cased. The private constructor sets
 * up the window, and both public ones fill in the content. Without a handler the button only
 * closes the dialog; with one, it first sends an empty message whose what is 0. The caller decides
 * whether back can close the dialog.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.totalgym.R;

public class TFDialogOneButton extends Dialog{
	

	private TFDialogOneButton(Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_one_button);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 
	 * @param context
	 * @param titulo
	 * @param texto
	 * @param textoBoton
	 * @param cancelable
	 */
	public TFDialogOneButton(Context context, String titulo, String texto, String textoBoton, boolean cancelable){
		this(context);
		pintarInformacion(titulo, texto, textoBoton, cancelable, null);
	}
	
	/**
	 * 
	 * @param context
	 * @param titulo
	 * @param texto
	 * @param textoBoton
	 * @param cancelable
	 * @param callback Recibe un mensaje vacio al pulsar el boton
	 */
	public TFDialogOneButton(Context context, String titulo, String texto, String textoBoton, boolean cancelable, Handler callback){
		this(context);
		pintarInformacion(titulo, texto, textoBoton, cancelable, callback);
	}
	
	private void pintarInformacion(final String titulo, final String texto, final String textoBoton, final boolean cancelable, final Handler caller){
		
		// When cancelable is false, back and outside touches do not close the dialog, so the
		// button is the only way out.
		this.setCancelable(cancelable);
		
		((TextView)findViewById(R.id.textViewDialogOneButtonText)).setText(texto);
		((TextView)findViewById(R.id.textViewDialogOneButtonTitulo)).setText(titulo);
		
		Button button = (Button)findViewById(R.id.buttonDialogOneButtonAccept);
		// toUpperCase uses the default locale, so the label's casing follows the device language.
		button.setText(textoBoton.toUpperCase());
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The null check covers the constructor that takes no callback. The message is
				// sent before dismiss and reaches the handler's thread later.
				if(caller!=null)
					caller.sendEmptyMessage(0);
				dismiss();
			}
		});
		
	}

}
