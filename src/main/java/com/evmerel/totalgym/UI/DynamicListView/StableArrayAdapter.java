/*
 * Gives each exercise row an id equal to its index in the list passed to the constructor, and
 * reports those ids as stable, so a row keeps its id after items move.
 */
package com.evmerel.totalgym.UI.DynamicListView;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.model.classes.Ejercicio;

import java.util.HashMap;
import java.util.List;

public class StableArrayAdapter extends ArrayAdapter<Ejercicio> {

		 
	    /**
	     * Filled once in the constructor. Equal exercises share one key, so the later index
	     * overwrites the earlier one.
	     */
	    private final HashMap<Ejercicio, Integer> mIdMap = new HashMap<Ejercicio, Integer>();
 
	    public StableArrayAdapter(Context context, List<Ejercicio> objects) {
	      super(context, R.layout.row_ejercicio , objects);
	      for (int i = 0; i < objects.size(); ++i) {
	        mIdMap.put(objects.get(i), i);
	      }
	    }
 
	    @Override
	    public long getItemId(int position) {
	    	if (position >= 0 && position < mIdMap.size()) {
		         Ejercicio item = getItem(position);
		         return mIdMap.get(item);
	       } else {
	         return -1;
	       }
	      
	    }
 
	    @Override
	    public boolean hasStableIds() {
	      return true;
	    }

	  }
