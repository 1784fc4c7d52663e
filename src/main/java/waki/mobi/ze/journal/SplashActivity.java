/*
 * Runs the startup sequence before the news list opens. onCreate labels the screen for the chosen
 * language and keeps any App Links target URL. If no "Language" preference exists yet,
 * LanguageActivity runs first, and its RESULT_OK resumes the sequence. checkVersionUpdate then
 * reads Remote Config and may show an update dialog before loadCategory starts
 * LoadCategoryDataTask. That task's background step handles the cache, usage counts and
 * categories, and its completion step handles push registration and opens NewsListActivity. The
 * fields regid and targetFB carry state from one step to the next.
 */
package waki.mobi.ze.journal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import bolts.AppLinks;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Calendar;

import waki.mobi.ze.journal.comm.ApplicationAPI;
import waki.mobi.ze.journal.comm.ImageCacheManager;
import waki.mobi.ze.journal.utils.Language;

public class SplashActivity extends Activity {

	/**
	 * Preference key holding the epoch-millisecond time of the last image cache wipe; -1 is read
	 * back when it was never written.
	 */
	private final String CACHE_IMAGE_CLEANUP_TIME_PREF = "clearTime";
	private static final int REQUEST_LANGUAGE = 0;
	private static final String NOT_FIRST_OPEN = "not_first_open";

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Kept so onDestroy can cancel the category load if the activity goes away mid-run.
	 */
	LoadCategoryDataTask task;
	/**
	 * Stays null unless the launch intent carried an App Links target; it is passed on as the
	 * "targetFB" extra in both paths that open NewsListActivity.
	 */
	String targetFB = null;
	private TextView tvLink;

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String TAG = "robin";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Shared between the background registration task, LoadCategoryDataTask and the clipboard
	 * copy, so it can be read while a worker thread is still assigning it.
	 */
	String regid;
	private FirebaseRemoteConfig firebaseRemoteConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		String lang = Language.getLanguage(this);
		tvLink = findViewById(R.id.tvLink);
		// The three-way split matches the one in onActivityResult: "English" maps to /en,
		// "Indonesia" to /id, and any other value to the root site.
		if (lang.equals("English"))
			tvLink.setText("http://news-portal.example/en");
		else if (lang.equals("Indonesia"))
			tvLink.setText("http://news-portal.example/id");
		else
			tvLink.setText("http://news-portal.example");
		((TextView)findViewById(R.id.tvLoading)).setText(Language.getString(this, Language.LOADING));

		Uri targetUrlFB = AppLinks.getTargetUrlFromInboundIntent(this,
				getIntent());

		if (targetUrlFB != null) {
			targetFB = targetUrlFB.toString();
		}

		startLoadSplash();
	}

	private void startLoadSplash() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The presence of the key, not its value, decides whether language selection has already
		// happened.
		if (pref.contains("Language")) {
			// sudah ada preference language setting
			checkVersionUpdate();
		} else {
			// belum ada language setting
			Intent intent = new Intent(this, LanguageActivity.class);
			// The flow continues in onActivityResult; no version check or loading happens until
			// that returns.
			startActivityForResult(intent, REQUEST_LANGUAGE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null)
			task.cancel(true);
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// A false return does not stop startup: onPostExecute only skips registration and still
		// opens the news list, unless the unsupported branch has already finished the activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("Robin", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	private String getRegistrationId(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId == null || registrationId.length() <= 0) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					// Any exception here, including from the backend send or the save, ends up
					// only as the logged message; nothing is retried.
					regid = FirebaseInstanceId.getInstance().getToken();
					msg = "Device registered, registration ID=" + regid;
					// The backend is told only once a language exists, because the target backend
					// depends on it.
					if (PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).contains("Language"))
						sendRegistrationIdToBackend(regid);
					// Persist the regID - no need to register again.
					storeRegistrationId(SplashActivity.this, regid);
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Log.i(TAG, msg);
			}
		}.execute(null, null, null);
	}

	/**
	 * Sends the registration ID to the backend of the current language and
	 * removes it from the backends of the other languages.
	 */
	private void sendRegistrationIdToBackend(String regid) {
		Log.i("GCMID", regid);
		
		String lang = Language.getLanguage(this);

		// Each ID ends up saved under exactly one language: it is deleted from the two other
		// prefixes ("", "/id", "/en") and then saved for the current one. Every caller runs this
		// from a doInBackground method, not the UI thread.
		if (lang.equals("English"))
		{
			ApplicationAPI.delGCMID(this, "", regid);
			ApplicationAPI.delGCMID(this, "/id", regid);
		}
		else if (lang.equals("Indonesia"))
		{
			ApplicationAPI.delGCMID(this, "", regid);
			ApplicationAPI.delGCMID(this, "/en", regid);
		}
		else
		{
			ApplicationAPI.delGCMID(this, "/id", regid);
			ApplicationAPI.delGCMID(this, "/en", regid);
		}
		
		ApplicationAPI.saveGCMID(this, regid);
	}

	/**
	 * Storing the version code alongside the ID lets getRegistrationId discard the ID after an app
	 * update.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.apply();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the language screen, closes the
		// splash screen and so the app launch.
		if (resultCode == Activity.RESULT_OK)	// Language selected
		{
			String lang = Language.getLanguage(this);
			if (lang.equals("English"))
				tvLink.setText("http://news-portal.example/en");
			else if (lang.equals("Indonesia"))
				tvLink.setText("http://news-portal.example/id");
			else
				tvLink.setText("http://news-portal.example");
			((TextView)findViewById(R.id.tvLoading)).setText(Language.getString(this, Language.LOADING));
			checkVersionUpdate();
		}
		else
			finish();
	}

	private void loadCategory()
	{
		task = new LoadCategoryDataTask();
		task.execute();
	}

	public void checkVersionUpdate()
	{
		// Get Remote Config instance.
		firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

		// Fetch without a minimum interval so a new version is noticed right away.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(0)
				.build();
		// Both setters are asynchronous and are not awaited; fetchAndActivate is chained directly
		// after them.
		firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

		// Passing the activity makes the listener activity-scoped, so Play Services drops it when
		// the activity stops.
		firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this,
				task -> {
					try {
						String version = firebaseRemoteConfig.getString("version_code");
						boolean forceUpdate = firebaseRemoteConfig.getBoolean("force_update");
						// An empty value becomes 0, and a non-numeric value throws into the catch
						// below. So "60" shows the dialog, while "" or "abc" go straight to
						// loadCategory.
						int versionCode = !TextUtils.isEmpty(version) ? Integer.parseInt(version):0;
						// Checking if store version code is greater than the current version code
                        if (versionCode > 53) {
                            new MaterialDialog.Builder(this)
                                    .cancelable(false)
                                    .title(Language.getString(this, Language.UPDATE_TITLE))
                                    .content(Language.getString(this, Language.UPDATE_CONTENT))
                                    .positiveText(Language.getString(this, Language.UPDATE_PROCEED))
                                    .onPositive((dialog, which) -> openStore())
                                    .negativeText(forceUpdate ? Language.getString(this, Language.UPDATE_CLOSE):"Skip")
                                    .onNegative((dialog, which) -> {
                                        if (forceUpdate)
                                            finish();
                                        else {
                                            dialog.dismiss();
                                            loadCategory();
                                        }
                                    })
                                    .show();
                        } else
							loadCategory();
                    } catch(Exception e) {
                        // A failed fetch or parse never blocks startup; it is recorded in
                        // Crashlytics and loading goes on.
                        loadCategory();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                });
    }

	public void openStore() {
		final String appPackageName = getPackageName();
		try {
			// finish() only marks the activity for closing, so startActivity still runs after it.
			// The market: URI is tried first, and ActivityNotFoundException falls back to the web
			// store page.
			finish();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			finish();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	private class LoadCategoryDataTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SplashActivity.this);
			// Resends an ID left in regid from an earlier step. On a first pass regid is still
			// null here, because it is only filled in onPostExecute.
			if (prefs.contains("Language"))
			{
				if (regid != null)
					sendRegistrationIdToBackend(regid);
			}

			// cek cache lama
			long lastClear = prefs.getLong(CACHE_IMAGE_CLEANUP_TIME_PREF, -1L);
			SharedPreferences.Editor editor = prefs.edit();
			if (lastClear == -1L) { // handle first execution
				editor.putLong(CACHE_IMAGE_CLEANUP_TIME_PREF,
						System.currentTimeMillis());
			} else if (System.currentTimeMillis() - lastClear > 14 * 24 * 60 * 60 * 1000L) {
				ImageCacheManager.getInstance(SplashActivity.this)
						.clearCacheFiles();
				editor.putLong(CACHE_IMAGE_CLEANUP_TIME_PREF, System.currentTimeMillis());
			}

			// daily count / install count
			if (prefs.contains("lastRunDate"))
			{
				Calendar now = Calendar.getInstance();
				editor.putLong("lastRunDate", now.getTimeInMillis());
				ApplicationAPI.dailyCount(SplashActivity.this);
			}
			else
			{
				Calendar now = Calendar.getInstance();
				editor.putLong("lastRunDate", now.getTimeInMillis());
				ApplicationAPI.installedCount(SplashActivity.this);
				ApplicationAPI.dailyCount(SplashActivity.this);
			}
			// A single apply() commits both the cache stamp and lastRunDate.
			editor.apply();

			// A null return is treated as success; any non-null string is shown to the user as a
			// message before continuing.
			return ApplicationAPI.getNewsCategories(SplashActivity.this);
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.e(TAG, result);
			}
			// Check device for Play Services APK.
			if (checkPlayServices()) {
				regid = getRegistrationId(SplashActivity.this);

				// An empty ID, whether never stored or invalidated by a version change, starts a
				// fresh token fetch. Otherwise the stored ID is resent to the backend on a worker
				// thread.
				if (regid == null || regid.length() <= 0) {
					registerInBackground();
				} else
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							sendRegistrationIdToBackend(regid);
							return null;
						}
					}.execute();
			} else {
				Log.i(TAG, "No valid Google Play Services APK found.");
			}

			// Other apps read the clipboard: only a debuggable build puts the push token there.
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					@SuppressWarnings("deprecation")
					ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboardManager.setText(regid);
				} else {
					android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					android.content.ClipData clipData = android.content.ClipData
							.newPlainText("device ID", regid);
					clipboardManager.setPrimaryClip(clipData);
				}
			}

			// Both branches end the same way, starting NewsListActivity with targetFB and
			// finishing. A non-null result only adds a dialog first.
			if (result == null)
			{
				Intent intent = new Intent(SplashActivity.this,
						NewsListActivity.class);
				intent.putExtra("targetFB", targetFB);
				startActivity(intent);
				finish();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SplashActivity.this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(result);
				builder.setPositiveButton(android.R.string.yes,
						(dialog, which) -> {
							Intent intent = new Intent(SplashActivity.this,
									NewsListActivity.class);
							intent.putExtra("targetFB", targetFB);
							startActivity(intent);
							finish();
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
