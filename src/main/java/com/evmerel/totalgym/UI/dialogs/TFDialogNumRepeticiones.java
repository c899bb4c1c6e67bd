/*
 * Asks for a number of repetitions in a text field and hands the typed text to a handler as the
 * message obj. The private constructor builds the window, and the public one then wires the
 * buttons and forces the soft keyboard open.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmerel.totalgym.R;

public class TFDialogNumRepeticiones extends Dialog{
	
	private final Context context;
	
	private TFDialogNumRepeticiones(Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_num_repeticiones);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.context = context;
	}
	
	/**
	 * 
	 * @param context
	 * @param callback Recibe el texto introducido como obj del mensaje
	 */
	public TFDialogNumRepeticiones(Context context, Handler callback){
		this(context);
		pintarInformacion(callback);
	}
	
	private void pintarInformacion(final Handler handler){
		
		this.setCancelable(true);
		
		findViewById(R.id.buttonDialogNumRepeticionesDismiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog without sending a message.
				dismiss();
			}
		});
		
		findViewById(R.id.buttonDialogNumRepeticionesAccept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The text is sent as typed and not parsed, so it may be empty or non-numeric; the
				// receiver has to parse it.
				String texto = ((EditText)findViewById(R.id.textViewDialogNumRepeticionesEditText)).getEditableText().toString();
				Message mensaje = handler.obtainMessage();
				mensaje.obj = texto;
				handler.sendMessage(mensaje);
				dismiss();
			}
		});
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open while the dialog is being built, before show is called.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
	}

}
