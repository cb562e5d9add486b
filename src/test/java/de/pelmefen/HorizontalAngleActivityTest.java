/*
 * Checks the help picture screen in several cases: the drawable its first pager page shows for
 * each icon extra, for the protractor button in German, after recreation and with no extras. It
 * also checks that spreading two fingers zooms that TouchImageView. Helpers find the first pager
 * child, read the resource a drawable came from and build two-pointer motion events.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help images. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalAngleActivityTest {

    private static TouchImageView image(HorizontalAngleActivity help) {
        return (TouchImageView) ((ViewGroup) help.findViewById(R.id.view_pager)).getChildAt(0);
    }

    private static int picture(HorizontalAngleActivity help) {
        // Compares the resource id Robolectric recorded when the drawable was loaded, not pixels.
        return shadowOf(image(help).getDrawable()).getCreatedFromResId();
    }

    /**
     * Both pointers sit at y = 100, symmetric around x = 400, so a spread of 100 places them at
     * 300 and 500, 200 pixels apart.
     */
    private static MotionEvent pinch(int action, float spread) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 400 - spread;
        coords[1].x = 400 + spread;
        coords[0].y = coords[1].y = 100;
        // The arguments after the coordinates are meta state, button state, x and y precision,
        // device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void picturesOpenForTheirIconAndZoomWithTwoFingers() throws Exception {
        RUDKettenActivity main = Screens.start();
        DiagonalzurrenActivity diag = Screens.open(main, R.string.diagzurren);
        long t = SystemClock.uptimeMillis();
        // Touching the horizontal vehicle icon on the diagonal page opens this screen with that
        // icon's picture.
        diag.findViewById(R.id.horzFahrzeug).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        HorizontalAngleActivity help = Screens.opened(diag);
        assertEquals(R.drawable.fahrzeug_4_b, picture(help));

        TouchImageView image = image(help);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        // The first finger goes down at x = 300, where pointer 0 of the pinch stays; the
        // pointer-down action carries index 1 in its index bits.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // The span grows from 200 to 700 pixels, 3.5 times, while the check asks only for more
        // than double the starting scale.
        for (float spread : new float[] {150, 225, 350})
            image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, spread));
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 2);

        int[] pictures = {R.drawable.winkelmesser_horizontal_en, R.drawable.fahrzeug_3_b, R.drawable.fahrzeug_4_b,
                R.drawable.fahrzeug_5_b, R.drawable.fahrzeug_6_b, R.drawable.fahrzeug_7_b};
        // Icon extras 0 to 5 map by position onto the pictures array.
        for (int icon = 0; icon < pictures.length; icon++) {
            Intent intent = new Intent(main, HorizontalAngleActivity.class).putExtra("icon", icon);
            assertEquals(pictures[icon], picture(Robolectric.buildActivity(HorizontalAngleActivity.class, intent).setup().get()));
        }
    }

    @Test
    public void protractorButtonShowsThePictureOfTheLanguage() throws Exception {
        RUDKettenActivity main = Screens.start();
        main.findViewById(R.id.button_de).performClick();
        DiagonalzurrenActivity diag = Screens.open(main, R.string.diagzurren);
        diag.findViewById(R.id.winkelButtonHorizontal).performClick();
        // After the switch to German, the protractor button shows the picture without the _en
        // suffix.
        assertEquals(R.drawable.winkelmesser_horizontal, picture(Screens.opened(diag)));
    }

    @Test
    public void recreatedOrBareScreenKeepsAPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizontalAngleActivity.class).putExtra("icon", 3);
        // The icon extra survives recreation; with no extras at all, the protractor picture is
        // shown.
        HorizontalAngleActivity recreated = Robolectric.buildActivity(HorizontalAngleActivity.class, intent).setup().recreate().get();
        assertEquals(R.drawable.fahrzeug_5_b, picture(recreated));
        assertEquals(R.drawable.winkelmesser_horizontal, picture(Robolectric.buildActivity(HorizontalAngleActivity.class).setup().get()));
    }
}
