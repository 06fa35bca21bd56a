/*
 * Shows the settings screen built from R.xml.preferences; MainActivity reads the stored choice
 * under the SPEED_LOAD key.
 */
package com.norvetro.savefrom.net;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class PreferencesActivity extends
		SherlockPreferenceActivity {

	public static final String SPEED_LOAD = "SPEED_LOAD";

	SharedPreferences pref;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.preferences);
	}
}
