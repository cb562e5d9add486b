/*
 * Drives the angle screen under Robolectric with a fake accelerometer. The open helper starts the
 * screen from a given intent and registers the sensor. The tilt helper feeds one reading and
 * returns the shown angle, and tapButton presses the lock button. The first test reaches the
 * screen from the diagonal page and follows the locked value back there. The second test starts
 * the screen directly in horizontal mode.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Angle measuring with the accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class AngleActivityTest {

    private ActivityController<AngleActivity> controller;
    private AngleActivity angle;
    private ShadowSensorManager sensors;
    private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(AngleActivity.class, intent).create();
        angle = controller.get();
        sensors = shadowOf((SensorManager) angle.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is registered after create but before start and resume, so it already exists
        // when the later lifecycle steps run.
        sensors.addSensor(accelerometer);
        controller.start().postCreate(null).resume().visible();
    }

    private String tilt(float x, float y) {
        // z stays 0, so only x and y set the tilt; the text read back is what the screen shows
        // after handling this single event.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0}).build());
        return ((TextView) angle.findViewById(R.id.textWinkel)).getText().toString();
    }

    private void tapButton() {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; the tests rely on the button switching state on touch down
        // rather than on a click.
        angle.findViewById(R.id.buttonEinrasten).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void measuredAngleIsLockedAndReturnedToTheDiagonalPage() throws Exception {
        RUDKettenActivity main = Screens.start();
        DiagonalzurrenActivity diag = Screens.open(main, R.string.diagzurren);
        ((TextView) diag.findViewById(R.id.masseTextFeld)).setText("1000");
        Screens.click(diag, R.string.weiter);
        diag.findViewById(R.id.winkelButtonVert).performClick();
        // The request is replayed unchanged, so the angle screen sees the same extras the diagonal
        // page sent.
        Intent request = shadowOf(diag).getNextStartedActivityForResult().intent;
        open(request);

        // atan2(5, 5) = 45 degrees, halved by the smoothing: 90 - 22.5 shows 68
        assertEquals("68", tilt(5, 5));
        tapButton();
        assertEquals(angle.getString(R.string.anglebutton_loesen), ((TextView) angle.findViewById(R.id.buttonEinrasten)).getText().toString());
        // While locked, a vertical reading no longer changes the shown 68.
        assertEquals("68", tilt(0, 9.8f));
        // leaving the screen and coming back keeps the angle locked
        controller.pause().resume();
        assertEquals("68", tilt(0, 9.8f));
        tapButton();
        assertEquals(angle.getString(R.string.anglebutton_einrasten), ((TextView) angle.findViewById(R.id.buttonEinrasten)).getText().toString());
        // (22.5 + 0) / 2 = 11.25 from the vertical
        assertEquals("79", tilt(0, 9.8f));
        // Once unlocked, the view zahlenImage carries an animation.
        assertNotNull(angle.findViewById(R.id.zahlenImage).getAnimation());

        angle.onBackPressed();
        // The back key ends the screen with RESULT_OK, and handing that result to the waiting
        // diagonal page fills its vertical angle field with 79.
        assertEquals(Activity.RESULT_OK, shadowOf(angle).getResultCode());
        shadowOf(diag).receiveResult(request, Activity.RESULT_OK, shadowOf(angle).getResultIntent());
        assertEquals("79", ((TextView) diag.findViewById(R.id.vertWinkel)).getText().toString());
    }

    @Test
    public void horizontalModeMeasuresInLandscape() {
        Intent intent = new Intent().putExtra("mode", AngleActivity.AngleMode.HORIZONTAL);
        open(intent);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, angle.getRequestedOrientation());
        assertNotNull(angle.findViewById(R.id.view_pager));
        // An x of -5 gives the same 68 that x = 5 gives in the vertical test.
        assertEquals("68", tilt(-5, 5));
    }
}
