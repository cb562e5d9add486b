/*
 * Turns accelerometer readings into a tilt angle, shows it as text and, in vertical mode, rotates
 * a scale image to match. onCreate applies the saved language, picks the layout from the "mode"
 * extra and wires a lock button. onPostCreate fetches the sensor manager and accelerometer, which
 * onResume, onPause and the button then register or unregister. Each sensor event updates
 * currentRawReading, and onBackPressed hands the last angle back to the caller as the "winkel"
 * extra.
 */
package de.pelmefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class AngleActivity extends Activity implements SensorEventListener {

	public enum AngleMode {
		VERTICAL, HORIZONTAL
	}

	private int apiLevel;
	private AngleMode mode;
	/**
	 * With maxData 1 the buffer holds one sample, so every sensor event completes a batch in
	 * onSensorChanged.
	 */
	private int maxData = 1;
	private float[] currentRaw = new float[maxData];
	float currentRawReading = 0;
	private float lastRawReading;
	float[] gravity = new float[3];
	final float alpha = 0.5f;
	float[] linear_acceleration = new float[3];
	private int currentDataIndex = 0;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	private View drehscheibe;
	private Bitmap btMap;
	// Set by the button; the pressed look alone is lost when the window loses focus.
	private boolean locked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Abfrage der gespeicherten Sprache
		SharedPreferences settings = getSharedPreferences("RUD_Prefs",
				MODE_PRIVATE);
		String curLang = settings.getString("lang", "DE");
		// Runs before setContentView so the layout inflates with strings of the stored language,
		// which is "DE" when none was saved.
		switchLanguage(curLang);

		apiLevel = Build.VERSION.SDK_INT;

		// A missing "mode" key leaves mode null, which takes the landscape branch below.
		mode = (AngleMode) getIntent().getExtras().getSerializable("mode");
		if (mode == AngleMode.VERTICAL) {
			setContentView(R.layout.angleview);

			drehscheibe = findViewById(R.id.drehscheibe);
			btMap = BitmapFactory.decodeResource(getResources(),
					R.drawable.zahlen);
		} else {
			setContentView(R.layout.angleview_land);
			// SENSOR_LANDSCAPE only exists from Gingerbread, so older devices fall back to plain sensor
			// rotation.
			setRequestedOrientation(apiLevel < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		final Button but = (Button) findViewById(R.id.buttonEinrasten);
		but.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Toggling only on ACTION_DOWN and returning true consumes the whole gesture, so
				// one tap flips the lock once and the button's own press handling cannot clear the
				// pressed look.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					locked = !locked;
					but.setPressed(locked);
					if (locked) {
						but.setText(getResources().getString(
								R.string.anglebutton_loesen));
						mSensorManager.unregisterListener(AngleActivity.this,
								mAccelerometer);
					} else {
						but.setText(getResources().getString(
								R.string.anglebutton_einrasten));
						mSensorManager.registerListener(AngleActivity.this,
								mAccelerometer, SensorManager.SENSOR_DELAY_UI);
					}
				}
				return true;
			}
		});

	}

	private void switchLanguage(String lang)
	{
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;                
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		final View scheibenholder = findViewById(R.id.scheibenholder);
		if (mode == AngleMode.VERTICAL) {
			drehscheibe.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// Whenever the dial's bottom lies within the holder, the dial and
							// angle text move down by half the dial's height, e.g. 200 pixels for
							// a 400-pixel dial; the check runs on every global layout pass.
							if (drehscheibe.getBottom() <= scheibenholder
									.getHeight()) {
								TextView textWinkel = (TextView) findViewById(R.id.textWinkel);
								int yPlus = drehscheibe.getHeight() / 2;
								drehscheibe.layout(drehscheibe.getLeft(),
										drehscheibe.getTop() + yPlus,
										drehscheibe.getRight(),
										drehscheibe.getBottom() + yPlus);
								textWinkel.layout(textWinkel.getLeft(),
										textWinkel.getTop() + yPlus,
										textWinkel.getRight(),
										textWinkel.getBottom() + yPlus);
							}
						}
					});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A locked angle stays frozen until the button unlocks it.
		if (!locked)
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters from every sensor, locked or not; onResume registers again only while
		// unlocked.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The angle taken below is atan2(x, y) in degrees: upright (x 0, y 9.81) gives 0, lying on
		// its side (x 9.81, y 0) gives 90, and equal x and y give 45.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			ImageView zahlenImg = (ImageView) findViewById(R.id.zahlenImage);
			TextView textWinkel = (TextView) findViewById(R.id.textWinkel);

			// isolate the force of gravity with the low-pass filter.
			gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

			// remove the gravity contribution with the high-pass filter.
			linear_acceleration[0] = event.values[0] - gravity[0];
			linear_acceleration[1] = event.values[1] - gravity[1];
			linear_acceleration[2] = event.values[2] - gravity[2];

			// aktuelles Rohdaten-lesen
			currentRaw[currentDataIndex] = (float) (Math.atan2(event.values[0],
					event.values[1])
										* 180 / Math.PI);

			// Durchschnittswert
			if (currentDataIndex == maxData - 1) {
				// currentRawReading is not cleared before summing and the sum is divided by
				// maxData + 1, so with one sample the result is the mean of the previous clamped
				// value and the new angle: previous 30 and new 50 give 40.
				for (float i : currentRaw)
					currentRawReading += i;
				currentRawReading /= maxData + 1; // TODO: führt das zu
													// unerwünschten
													// Rundungseffekten?

				// Constrain
				if (currentRawReading < -90)
					currentRawReading = -90;
				else if (currentRawReading > 90)
					currentRawReading = 90;

				// An angle of exactly 0 leaves the text and the scale as they were.
				if (currentRawReading != 0) {
					// Shows 90 minus the magnitude, so readings of 30 and -30 both display 60.
					textWinkel.setText(String.format("%.0f", 90.0f
							- Math.abs(currentRawReading)));

					// Rotates from the previously shown angle to the new one about the image
					// centre; fill-after keeps the end rotation, and lastRawReading becomes the
					// next start.
					RotateAnimation anim = new RotateAnimation(lastRawReading,
							currentRawReading, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setFillEnabled(true);
					anim.setFillAfter(true);
					lastRawReading = currentRawReading;

					if (mode == AngleMode.VERTICAL) {
						// Im Hochformat die Skala drehen
						zahlenImg.invalidateDrawable(getResources()
								.getDrawable(R.drawable.zahlen));
						zahlenImg.refreshDrawableState();
						zahlenImg.startAnimation(anim);
					}
				}

				// Set to -1 so the increment below restarts the buffer at 0.
				currentDataIndex = -1; // wieder von 0 anfangen
			}
			currentDataIndex++;
		}

	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// Before any reading currentRawReading is 0, so "90" is returned.
		data.putExtra("winkel",
				String.format("%.0f", 90.0f - Math.abs(currentRawReading)));

		if (getParent() == null) {
			setResult(Activity.RESULT_OK, data);
		} else {
			getParent().setResult(Activity.RESULT_OK, data);
		}

		super.onBackPressed();
	}

	public void onDraw(Canvas canvas) {
		// btMap and drehscheibe are only set in vertical mode, so in horizontal mode both are null
		// here.
		canvas.drawBitmap(btMap, drehscheibe.getLeft(),
				drehscheibe.getTop(), null);
	}
}
