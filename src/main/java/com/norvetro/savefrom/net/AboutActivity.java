/*
 * Shows a static about screen by inflating the about_activity layout when the activity is created.
 */
package com.norvetro.savefrom.net;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
	}

}
