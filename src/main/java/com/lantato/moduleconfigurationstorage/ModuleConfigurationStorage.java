/*
 * Keeps a JSON configuration object in one process-wide instance. initialize makes the first
 * instance current and registers it on its NDK channel. loadConfiguration and getValueForKey both
 * work on that current instance, so initialize must run before either is called.
 */
package com.lantato.moduleconfigurationstorage;

import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleConfigurationStorage
{
	private static ModuleConfigurationStorage 	m_currentInstance = null;
	private JSONObject 							m_configParams;
	
	public static ModuleConfigurationStorage getInstance()
	{
		return m_currentInstance;
	}
	
	public void initialize()
	{
		if(m_currentInstance == null)
		{
			m_currentInstance = this;
		}
		
		AndroidNDKHelper.AddNDKReceiver(this,"ndk-receiver-configurationStorage-module");
	}
	
	public void loadConfiguration( JSONObject configFile)
	{
		ModuleConfigurationStorage	storage = ModuleConfigurationStorage.getInstance();
		
		// Stores into the registered instance, not into this, so a call on a second object still
		// updates the first one.
		storage.m_configParams	= configFile;
	}
	
	public static String getValueForKey( String key )
	{
		String 						rc		= "";
		
		try{
			ModuleConfigurationStorage	storage = ModuleConfigurationStorage.getInstance();
			// A missing key throws JSONException, which leaves rc as the empty string.
			rc 		= storage.m_configParams.getString(key);
			Log.e("", "Configuration Storage Key::"+key);
			
		}catch ( JSONException exp )
		{
			Log.e("", "Exception:: "+exp.getMessage());
		}
		
		return rc;
	}
}
