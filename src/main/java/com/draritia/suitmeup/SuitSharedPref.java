/*
 * Wraps a private preferences file, named after this class, that holds integer values such as the
 * chosen suit id; each write is committed synchronously through one editor created in the
 * constructor. The selected photo position is kept only in a static field, shared by all instances
 * and lost when the process ends.
 */
package com.draritia.suitmeup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SuitSharedPref {

		public static final String IS_LOGGED_IN = "Loggedin";
	private static final String APP_SHARED_PREFS = SuitSharedPref.class.getSimpleName(); //  Name of the preferences file
	private SharedPreferences _sharedPrefs;
	private SharedPreferences.Editor _prefsEditor;
	
	 /**
	  * Holds -3 until setSelectedPhotoPosition is first called in this process.
	  */
	 private static int currentSelectedPhotoPosition = -3;
	
	public SuitSharedPref(Context context)
	{
		this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);	
		this._prefsEditor = _sharedPrefs.edit();
	}
	
	public int getSomeInt(String id){
		Log.w("Get Informationsss", ""+_sharedPrefs.getInt(id, -1));
			// Returns -1 for a key that was never saved.
			return _sharedPrefs.getInt(id, -1);
		}
	
	public void saveSomeInt(String key,int text)
	{
		_prefsEditor.putInt(key, text);
		_prefsEditor.commit();
		Log.w("Informationsss", ""+text);
	}
	
	public void clearAll()//  clear all data from shared preference
	{
		_prefsEditor.clear().commit();
		_prefsEditor.commit();
	}
	public void setSelectedPhotoPosition(int photoPosition) {
		
		SuitSharedPref.currentSelectedPhotoPosition = photoPosition;
		
		Log.w("SuitSetPosition", ""+photoPosition);
		
		Log.w("SuitSetCurrent", ""+currentSelectedPhotoPosition);
		
	}
	
	public int getSelectedPhotoPosition(){
		
		Log.w("SuitGet", ""+currentSelectedPhotoPosition);
		return currentSelectedPhotoPosition;
	}
}
