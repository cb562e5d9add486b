/*
 * Shows one of several fixed text screens, chosen by the integer extra "showView", after applying
 * the language saved under "lang" in the "RUD_Prefs" preferences. For the imprint screen it reads
 * an HTML asset for that language and replaces the version and build-date placeholders. It then
 * loads the page into a WebView whose client sends links to a share chooser, the browser or a mail
 * chooser. The build date is the timestamp of the classes.dex entry inside the installed APK.
 */
package de.pelmefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TextActivity extends Activity {
	
	/**
	 * Token in the imprint HTML that is replaced by the build date from getBuildTimestamp,
	 * formatted as day.month.four-digit year.
	 */
	public static final String STAND_PLACEHOLDER = "%STAND%";

	/**
	 * Token in the imprint HTML that is replaced by the version name followed by "#" and the RC
	 * and build numbers.
	 */
	public static final String VERSION_PLACEHOLDER = "%VERSION%";

	private static final String TAG = TextActivity.class.getSimpleName();

	/**
	 * Keeps Integer.MIN_VALUE until onCreate reads the extra; a value matching none of the
	 * branches leaves the activity without a content view.
	 */
	private int textViewType = Integer.MIN_VALUE;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language has to be applied before setContentView, so the inflated layouts, strings
		// and drawables resolve against the chosen locale.
		SharedPreferences lang = getSharedPreferences("RUD_Prefs", MODE_PRIVATE);
		String curLang = lang.getString("lang", "DE");
		switchLanguage(curLang);
		// Values 1, 2, 3 and 5 select fixed layouts, while the imprint branch compares against the
		// layout resource id itself.
		textViewType = getIntent().getExtras().getInt("showView");
		if (textViewType == 1) {
			getIntent().removeExtra("showView");
			setContentView(R.layout.reibbeiwert);
			ImageView tableView = (ImageView) findViewById(R.id.image_table);
			Drawable myDrawable = getResources().getDrawable(R.drawable.tabelle_de);
			// The locale here already reflects switchLanguage, so only language "en" picks the
			// English table image and every other language keeps the German one.
			Locale current = getResources().getConfiguration().locale;
			if (current.getLanguage().equals("en")) {
				myDrawable = getResources().getDrawable(R.drawable.tabelle_en);
			}
			tableView.setImageDrawable(myDrawable);
		} else if (textViewType == 2) {
			getIntent().removeExtra("showView");
			setContentView(R.layout.stf_text);
		} else if (textViewType == 3) {
			getIntent().removeExtra("showView");
			setContentView(R.layout.ergebnis_info);
		} else if (textViewType == R.layout.impessum) {
			getIntent().removeExtra("showView");
			setContentView(R.layout.impessum);
			// A failure while loading the imprint is only logged, so the screen still opens with
			// the bare layout.
			try {
				showImpressum();
			} catch (Exception e) {
				Log.e(TAG, "Fehler beim Laden des Impressums", e);
			}
		} else if (textViewType == 5) {
			getIntent().removeExtra("showView");
			setContentView(R.layout.angleview_land);
		}
	}

  /**
   * Sets the process-wide default locale and pushes a configuration to the base context resources
   * that carries only the locale.
   */
  private void switchLanguage(String lang) {
    Locale locale = new Locale(lang);
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Zeigt das Impressum an
	 * 
	 * @throws ParseException
	 */
	private void showImpressum() throws IOException, ParseException {

		SharedPreferences lang = getSharedPreferences("RUD_Prefs", MODE_PRIVATE);
		String curLang = lang.getString("lang", "DE");
		// Only the exact value "EN" switches to impressum_en.html; any other stored value,
		// lowercase "en" included, keeps the German file.
		String imprintFileName = "impressum/impressum_de.html";
		if (curLang.contentEquals("EN"))
			imprintFileName = "impressum/impressum_" + curLang.toLowerCase() + ".html";

		String html = readAssetFileAsString(this, imprintFileName);
		html = injectVersionString(html);
		showHtmlInWebView(html);
	}

	private void showHtmlInWebView(final String html) throws IOException {
		// Posts the WebView work to the UI thread, or runs it at once when already on it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				final WebView view = (WebView) findViewById(R.id.webView);
				view.setVisibility(View.VISIBLE);
				// The asset base URL lets relative links and images in the HTML resolve from the
				// app's assets.
				view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
				Animation inAni = AnimationUtils.loadAnimation(TextActivity.this, R.anim.right_in);
				// The slide-in waits 300 ms, then runs for 300 ms.
				inAni.setStartOffset(300);
				inAni.setDuration(300);
				view.startAnimation(inAni);

				view.setWebViewClient(new WebViewClient() {
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning true tells the WebView the app handled the link, so the page
						// itself does not navigate.
						boolean handledUrl = true;
						// This custom link opens a chooser to share the store link as an
						// HTML-formatted message.
						if (url.equals("bxemp://bxemp")) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/html");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
							String sGutenTag = getString(R.string.guten_tag_);
							String sBody1 = getString(R.string.im_apple_appstore_ist_unter_folgender_url_die_neue_rud_app_zu_finden_);
							String storeLink = getString(R.string.store_link);
							emailIntent.putExtra(
									android.content.Intent.EXTRA_TEXT,
									Html.fromHtml("<html><body><font face=\"Arial\" size=\"3\">" + sGutenTag + "<br/><br/>" + sBody1
											+ "<br/><a href=\"" + storeLink + "\">" + storeLink + "</a></font></body></html>")
									);
								startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_senden_)));
						} else if (url.startsWith("http")) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
						} else if (url.equals("mailto:contact@company.example")) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/html");
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "contact@company.example" });
							startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_senden_)));
						} else {
							// Unknown schemes get the default WebViewClient decision.
							handledUrl = super.shouldOverrideUrlLoading(view, url);
						}
						return handledUrl;
					}
				});
			}
		});
	}

	protected String injectVersionString(String html) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			String lastBuildDate = getBuildTimestamp(this, sdf);
			PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// Example: versionName "1.2", RC 3 and build 45 give "1.2 #3.45".
			String versionName = String.format("%s #%s.%s", pinfo.versionName, Settings.RC_NUMBER, Settings.BUILDNUMBER);
			html = html.replace(VERSION_PLACEHOLDER, versionName);
			html = html.replace(STAND_PLACEHOLDER, lastBuildDate);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return html;
	}

	private static String readAssetFileAsString(Context ctx, String filePath) throws IOException {
		AssetManager am = ctx.getAssets();
		// The buffer starts at 1000 characters and grows as chunks are appended.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(filePath), "utf-8"));
		char[] buf = new char[1024];
		int numRead = 0;
		// Only the numRead characters actually read are copied, so a short last chunk adds no
		// stale characters; read returns -1 at end of stream.
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return fileData.toString();
	}

	/**
	 * Uses the stored modification time of classes.dex in the APK at sourceDir as the build time.
	 * Any exception, including a missing entry, makes the method return null.
	 */
	public static String getBuildTimestamp(final Context ctx, final DateFormat df) {
		String result = null;
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
			ZipFile zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			long time = ze.getTime();
			zf.close();
			result = df.format(time);
		} catch (Exception e) {
			// Zeitstempel nicht ermittelbar, es wird null geliefert
		}
		return result;
	}
}
