/*
 * Lets the user pick an interface language: each picker method saves a fixed language name under
 * the Language key in the default shared preferences. It then returns RESULT_OK to the caller and
 * closes.
 */
package waki.mobi.ze.journal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

public class LanguageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);

	}

	/**
	 * Public with a single View parameter, the form an XML onClick handler needs.
	 */
	public void english(View view) {
		setLanguage("English");
	}

	private void setLanguage(String languageName) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Language", languageName);
		editor.apply();
		// RESULT_OK is set before finish so that the calling activity receives it.
		setResult(RESULT_OK);
		finish();
	}

	public void french(View view) {
		setLanguage("Français");
	}

	public void indonesia(View view) {
		setLanguage("Indonesia");
	}
}
