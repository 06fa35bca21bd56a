/*
 * Lets the user type in or receive a link and opens it in a browser, with the link appended as an
 * encoded parameter to the save prefix. onCreate binds the views, reads the speed-load preference,
 * sets up the action bar and, when launched by a plain-text ACTION_SEND intent, passes it to
 * handleSendText. The shared text fills the field and is kept in formtext. If speedload is set,
 * speedLoad opens the browser at once. The button listener restores formtext, opens the browser
 * from the field's current text, or clears the field, and shows toasts when the field is empty.
 */
package com.norvetro.savefrom.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends SherlockActivity{
	
	public String text = "Нажмите скачать " + "для перехода в браузер!";
	public String textfalse = "Скопируйте ссылку в поле ниже ";
	public String save = "http://savefrom.net/?url=";
	public String clear = "";
	/**
	 * Raw text from the ACTION_SEND intent; stays null when the activity was started another way
	 * or the extra was missing.
	 */
	public String url;
	/**
	 * Last link put in the field by a share or sent to the browser; the refresh button copies it
	 * back into the field, and speedLoad reads it.
	 */
	public String formtext;

	/**
	 * Loaded from preferences only in onCreate, so a change made in PreferencesActivity applies
	 * the next time onCreate runs.
	 */
	boolean speedload = false;
	
	private Button btnRefresh;
	private Button btnDownload;
	private Button btnClear;
	private EditText edittext;
	private TextView textview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		edittext = (EditText) findViewById(R.id.textedit);
		textview = (TextView) findViewById(R.id.text);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnDownload = (Button) findViewById(R.id.btnDownload);
		btnClear = (Button) findViewById(R.id.btnClear);
		
		textview.setText(textfalse);
		
		// Must run before the intent is handled below, because handleSendText checks speedload to
		// decide whether to open the browser immediately.
		updateFromPreferences();
		
		showActionBar();
	    
		ButtonClickListener listener = new ButtonClickListener();
		
		btnRefresh.setOnClickListener(listener);
		btnDownload.setOnClickListener(listener);
		btnClear.setOnClickListener(listener);
	       
		// URL
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only shared plain text is handled; any other launch leaves the field empty and the copy
		// prompt shown.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSendText(intent); // Handle text being sent
			}
		}
	}
	
	void handleSendText(Intent intent) {
		
		url = intent.getStringExtra(Intent.EXTRA_TEXT);

		if (url != null) {
			edittext.setText(url);
			textview.setText(text);
			// Read back from the field rather than copied from url, so formtext holds exactly what
			// the field displays.
			formtext = edittext.getText().toString();
			
			if (speedload) {
				speedLoad();
			    }
			
		} else {
			textview.setText(textfalse);
		}
	}
	
	private void showActionBar() {
				
		// Get a reference to the AB object for this activity
		// ABS для совместимости
		ActionBar ab = getSupportActionBar();

		// Disable the Home button
		ab.setHomeButtonEnabled(false);

		// Disable the Up button
		ab.setDisplayHomeAsUpEnabled(false);

		// Remove the application's logo
		ab.setDisplayUseLogoEnabled(false);

		// Show the application's title
		ab.setDisplayShowTitleEnabled(true);
	}
		
	private void speedLoad(){
		// Uri.encode escapes the whole link, so its own query stays inside one parameter; for
		// example "?v=1&t=2" becomes "%3Fv%3D1%26t%3D2" after the prefix.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(save + Uri.encode(formtext)));
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// R.menu.main - название разметки меню
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = new Intent();

		// Проверка ID
		switch (item.getItemId())
		{
		case R.id.settings:
			intent.setClass(this, PreferencesActivity.class);
			startActivity(intent);
			break;

		case R.id.finish:
			finish();
			break;
		}
		// Both handled items still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
		
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btnRefresh:
				if (formtext != null) {
					edittext.setText(formtext);
				}else {
					Toast.makeText(getApplicationContext(), "Нет сохраненных ссылок!", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.btnDownload:
				
				if (edittext.getText().length() > 0) {
					if (url == null) {
						Toast.makeText(getApplicationContext(), "Текстовое поле пустое!", Toast.LENGTH_SHORT).show();
					}
				}
				
				if (edittext.getText().length() > 0) {
					// Updating formtext here makes the refresh button later restore the link that
					// was actually sent, not only a shared one.
					formtext = edittext.getText().toString();
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(save + Uri.encode(formtext)));
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "Для скачивания введите ссылку!", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btnClear:

				// clear is an empty string, so this empties the field; a field that is already
				// empty gets a toast instead.
				if (edittext.getText().length() > 0) {
					edittext.setText(clear);
				}else {
					Toast.makeText(getApplicationContext(), "Текстовое поле пустое!", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	}

	// Restores the last saved link into the text field; not attached to any view
	class RestoreLinkListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			edittext.setText(formtext);
		}
	}
		
	private void updateFromPreferences() {
		Context context = getApplicationContext();
		SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(context);
		
		// Defaults to false when the key was never written, so the browser opens only after a
		// button press.
		speedload = prefs.getBoolean(PreferencesActivity.SPEED_LOAD, false);
	}
	
	@Override
	public void onStart()
	{
		Log.e("raa","in TitlesFragment onStart");
		super.onStart();
	}
	@Override
	public void onPause()
	{
		Log.e("rss","in TitlesFragment onPause");
		super.onPause();
	}
	@Override
	public void onStop()
	{
		Log.e("rss","in TitlesFragment onStop");
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		Log.v("rss","in TitlesFragment onSaveInstanceState");

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
