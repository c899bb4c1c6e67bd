/*
 * Prompts for one line of text and passes it unchanged to a handler as the message obj when accept
 * is tapped. The dismiss button and back close the dialog with nothing sent.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;

import com.evmerel.totalgym.R;

public class TFDialogRecoverPassword extends Dialog{
	
	private TFDialogRecoverPassword(Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_recover_password);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The private constructor sets up the window and layout first, because the button wiring looks
	 * up views in that layout.
	 */
	public TFDialogRecoverPassword(Context context, Handler handler){
		this(context);
		pintarInformacion(handler);
	}
	
	private void pintarInformacion(final Handler handler){
		
		this.setCancelable(true);
		
		findViewById(R.id.buttonDialogRecoverPasswordDismiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		findViewById(R.id.buttonDialogRecoverPasswordAccept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Sent as typed, with no trimming or check, so an empty field reaches the handler
				// as "".
				String texto = ((EditText)findViewById(R.id.textViewDialogRecoverPasswordEditText)).getEditableText().toString();
				Message mensaje = handler.obtainMessage();
				mensaje.obj = texto;
				handler.sendMessage(mensaje);
				dismiss();
			}
		});
		
	}

}
