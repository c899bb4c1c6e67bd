/*
 * Asks the user for a rating with three buttons: bad, neutral and good. Each button sends an empty
 * message to the handler whose what is the matching Constants.RATE code (100, 101 or 102), then
 * closes the dialog.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;

public class TFDialogRateTotalFitness extends Dialog{
	
	private TFDialogRateTotalFitness(Context context){
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.tf_dialog_rate_total_fitness);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * The handler must not be null, because every button calls it.
	 */
	public TFDialogRateTotalFitness(Context context, Handler callback){
		this(context);
		pintarInformacion(callback);
	}
	
	private void pintarInformacion(final Handler callback){
		
		// Back or an outside touch closes the dialog with no message, so the handler receives no
		// code in that case.
		this.setCancelable(true);
		
		Button buttonDialogRateBad = (Button)findViewById(R.id.buttonDialogRateBad);
		Button buttonDialogRateNeutral = (Button)findViewById(R.id.buttonDialogRateNeutral);
		Button buttonDialogRateGood = (Button)findViewById(R.id.buttonDialogRateGood);
		
		
		buttonDialogRateBad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, tapping the bad button delivers what 100.
				callback.sendEmptyMessage(Constants.RATE.BAD);
				dismiss();
				
			}
		});
		buttonDialogRateNeutral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(Constants.RATE.NEUTRAL);
				dismiss();
			}
		});
		buttonDialogRateGood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(Constants.RATE.GOOD);
				dismiss();
			}
		});
		
	}

}
