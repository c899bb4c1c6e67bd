package com.evmerel.totalgym;

import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.utils.Util;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class TFApplication extends MultiDexApplication{
	
	public User user;
	public boolean is_app_foreground;
	
	@Override
	public void onCreate() {
		
		//Cargar la clase AsyncTask desde el hilo principal
		try {
		    // Forces AsyncTask's class initialisation on the main thread before any worker thread
		    // can trigger it; failures are ignored.
		    Class.forName("android.os.AsyncTask");
		} catch(Throwable ignore) {}
		
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		initSingletons();
		this.user =  TFPreferences.getUser(this);
		Util.setAppLanguage(this);
	}
	
	/**
	 * Inicializar los SingleTones necesarios
	 */
	private void initSingletons(){
		//Inicializar base de datos
        if(!BDSingleton.openDBs(this)){
        	// Without open databases the schema upgrades below are skipped, yet startup continues.
        	Toast.makeText(this, "DB Error", Toast.LENGTH_LONG).show();
        	return;
        }
        // Upgrades run in order, and each records its version only when it succeeds. A step that
        // throws stops the rest, and it is tried again on the next start.
        if(TFPreferences.getDBVersion(getApplicationContext()) < 2){
        	try{ BDSingleton.getInstance(getApplicationContext()).updateDBToV2(); }catch(Exception e){ return; }
        	TFPreferences.setDBVersion(getApplicationContext(), 2);
        }
        if(TFPreferences.getDBVersion(getApplicationContext()) < 3){
        	try{ BDSingleton.getInstance(getApplicationContext()).updateDBToV3(); }catch(Exception e){ return; }
        	TFPreferences.setDBVersion(getApplicationContext(), 3);
        }
		
	}
    
}
