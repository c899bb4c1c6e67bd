/*
 * Builds a reusable confirmation dialog from a fixed layout and reports the pressed button to the
 * caller as an empty Handler message whose what is a DIALOG_RESULT constant. The constructor sets
 * up the window and then fills the title, text and buttons. Each button posts its result and then
 * dismisses the dialog.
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

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;

/**
 * A title, a text and two buttons: the left one sends what 0 (CANCEL), the right one what 1
 * (ACCEPT). Both close the dialog; cancelling with back sends nothing.
 */
public class TFDialogTwoButtons extends Dialog{

	public TFDialogTwoButtons(Context context, String titulo, String texto, String textoIzq, String textoDer, boolean cancelable, Handler callback){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_two_buttons);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pintarInformacion(titulo, texto, textoIzq, textoDer, cancelable, callback);
	}

	private void pintarInformacion(String titulo, String texto, String textoIzq, String textoDer, boolean cancelable, Handler caller){

		// When cancelable is false, back and outside taps do not close the dialog, so only the two
		// buttons can.
		this.setCancelable(cancelable);

		((TextView)findViewById(R.id.textViewDialogTwoButtonsTitulo)).setText(titulo);
		((TextView)findViewById(R.id.textViewDialogTwoButtonsText)).setText(texto);

		prepararBoton((Button)findViewById(R.id.buttonDialogTwoButtonsIzq), textoIzq, Constants.DIALOG_RESULT.CANCEL, caller);
		prepararBoton((Button)findViewById(R.id.buttonDialogTwoButtonsDer), textoDer, Constants.DIALOG_RESULT.ACCEPT, caller);
	}

	/**
	 * Uppercases the label with the default locale and binds the button to one fixed result code.
	 */
	private void prepararBoton(Button button, String textoBoton, final int resultado, final Handler caller){
		button.setText(textoBoton.toUpperCase());
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null Handler the buttons only close the dialog.
				if(caller!=null)
					caller.sendEmptyMessage(resultado);
				dismiss();
			}
		});
	}

}
