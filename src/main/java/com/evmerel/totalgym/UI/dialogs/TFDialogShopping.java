/*
 * Reuses the two-button dialog to offer the purchase of a locked item. The text gets the item's
 * name in place of the NOMBRE_RUTINA placeholder, and only the accept message opens the shop on
 * itemId.
 */
package com.evmerel.totalgym.UI.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.navigation.Navigator;

/**
 * Offers the purchase of a locked item: accepting opens the shop on that item, cancelling only
 * closes the dialog.
 */
public class TFDialogShopping extends TFDialogTwoButtons{

	public TFDialogShopping(final Activity activity, String nombre, final String itemId){
		super(activity, nombre,
				activity.getString(R.string.ui_shopping_text).replace("NOMBRE_RUTINA", nombre),
				activity.getString(R.string.cancel),
				activity.getString(R.string.ui_shopping_buy), true,
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(msg.what == Constants.DIALOG_RESULT.ACCEPT)
							Navigator.startActivityTienda(activity, itemId);
					}
				});
	}

}
