/*
 * Shows one zoomable picture in a single-page pager on a landscape layout. Icon 0 gives the
 * protractor image, English when the saved language contains "EN" and German otherwise, and icons
 * 1 to 5 give a vehicle picture. onCreate reads the icon from the saved state or the starting
 * intent and hands it to a TouchImageAdapter, and onSaveInstanceState stores it again for
 * recreation. The language is kept in a static field so the static adapter can read it.
 */
package de.pelmefen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public class HorizontalAngleActivity extends Activity {

	/**
	 * Static and shared by all instances, so the latest onCreate decides which protractor image
	 * every adapter picks.
	 */
	private static String curLang = "";
	private Integer icon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.angleview_land);

		// Abfrage der gespeicherten Sprache
		SharedPreferences settings = getSharedPreferences("RUD_Prefs",
				MODE_PRIVATE);
		curLang = settings.getString("lang", "DE");
		switchLanguage(curLang);

		// A missing "icon" reads as 0. Removing it means a later read of this intent also gets 0,
		// so a recreated screen takes its icon from the saved state.
		icon = savedInstanceState != null ? savedInstanceState.getInt("icon") : getIntent().getIntExtra("icon", 0);
		getIntent().removeExtra("icon");

		ExtendedViewPager mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		TouchImageAdapter touch = new TouchImageAdapter();
		// Set before setAdapter so the page the pager creates already sees the icon.
		touch.myIcon = icon;
		mViewPager.setAdapter(touch);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("icon", icon);
	}

	private void switchLanguage(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources().getDisplayMetrics());
		// Inflates the layout again after the locale update so its strings use the chosen
		// language.
		setContentView(R.layout.angleview_land);
	}

	static class TouchImageAdapter extends PagerAdapter {

		public Integer myIcon = 0;

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());
			// Values outside 0 to 5 leave the image empty, but it is still added as the page.
			if (myIcon == 0) {
				if (curLang.contains("EN")) {
					img.setImageResource(R.drawable.winkelmesser_horizontal_en);
				} else {
					img.setImageResource(R.drawable.winkelmesser_horizontal);
				}
			} else if (myIcon == 1) {
				img.setImageResource(R.drawable.fahrzeug_3_b);
			} else if (myIcon == 2) {
				img.setImageResource(R.drawable.fahrzeug_4_b);
			} else if (myIcon == 3) {
				img.setImageResource(R.drawable.fahrzeug_5_b);
			} else if (myIcon == 4) {
				img.setImageResource(R.drawable.fahrzeug_6_b);
			} else if (myIcon == 5) {
				img.setImageResource(R.drawable.fahrzeug_7_b);
			}
			container.addView(img,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}
	}

}
