/*
 * Exercises the diagonal lashing screen through its three flipper pages. Page 0 takes mass,
 * friction and transport kind, page 1 takes angles or distances, and page 2 lists results and the
 * chains that hold. Each test opens the screen from the start screen, fills fields with setText
 * and presses the button labelled with the continue string. Refused input shows a dialog and
 * leaves the displayed page unchanged.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Diagonal lashing, chain rows, input rules. */
@RunWith(RobolectricTestRunner.class)
public class DiagonalzurrenActivityTest {

    private DiagonalzurrenActivity diag;

    @Before
    public void openFromStartScreen() throws Exception {
        RUDKettenActivity main = Screens.start();
        diag = Screens.open(main, R.string.diagzurren);
    }

    private EditText field(int id) {
        return (EditText) diag.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) diag.findViewById(id)).getText().toString();
    }

    /**
     * Fills page 0 and presses continue; whether the page changes depends on the values given.
     */
    private void page1(String masse, String reibWert) {
        field(R.id.masseTextFeld).setText(masse);
        field(R.id.reibWert).setText(reibWert);
        Screens.click(diag, R.string.weiter);
    }

    private TableLayout table() {
        return (TableLayout) diag.findViewById(R.id.tableView);
    }

    @Test
    public void lashingFromMassAndAnglesToTheChainsThatHold() {
        // LKW alone, crossed: 20 t, mu 0.3, 30 degrees each way.
        page1("20000", "0,3");
        field(R.id.vertWinkel).setText("30");
        field(R.id.horzWinkel).setText("30");
        Screens.click(diag, R.string.weiter);

        assertEquals(2, diag.vFlip.getDisplayedChild());
        // forward (0.8 - 0.3) * 20000 * 0.981 / (2 * (0.75 + 0.15)) = 5450
        assertEquals("Lashing capacity LC: 5450 daN", text(R.id.lbl_ergebnis));
        assertEquals("backwards: 2180 daN", text(R.id.ergGegen));
        assertEquals("forwards: 5450 daN", text(R.id.ergMit));
        assertEquals("sideways: 3365 daN", text(R.id.ergQuer));
        // only the chains whose LC exceeds 5450: 10 mm, 13 mm, 16 mm
        assertEquals(4, table().getChildCount());
        // Child 0 of the table is not a chain row, so three chains give four children and the
        // weakest chain that holds sits at child 1.
        assertEquals("6300", ((TextView) table().getChildAt(1).findViewById(R.id.txt_lc)).getText().toString());
        assertEquals("10", ((TextView) table().getChildAt(1).findViewById(R.id.txt_nenndicke)).getText().toString());

        // A focused row is highlighted and the chain picture fades in
        TableRow row = (TableRow) table().getChildAt(2);
        ImageView image = (ImageView) diag.findViewById(R.id.ergImage);
        assertTrue(row.requestFocus());
        // Focus turns the row's text white.
        assertEquals(android.graphics.Color.WHITE, ((TextView) row.getChildAt(0)).getCurrentTextColor());
        // Two seconds of main-looper time let the delayed picture fade run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(image.getDrawable());

        diag.onBackPressed();
        // Back from the results returns to page 1 and removes every chain row, leaving only the
        // table's first child.
        assertEquals(1, diag.vFlip.getDisplayedChild());
        assertEquals(1, table().getChildCount());
    }

    @Test
    public void badInputShowsItsDialogAndStaysOnThePage() {
        page1("", "0.3");
        assertEquals(diag.getString(R.string.falsche_eingabe), Screens.dialog());
        // A mass of 1000000 is refused with its own message, not the general one.
        page1("1000000", "0.3");
        assertEquals(diag.getString(R.string.falsche_masse_eingabe), Screens.dialog());
        diag.lkwBtn.setChecked(true);
        // With lkwBtn checked, 1000 is refused as a transport error; none of these three inputs
        // leaves page 0.
        page1("1000", "0.3");
        assertEquals(diag.getString(R.string.falsche_transport_eingabe), Screens.dialog());
        assertEquals(0, diag.vFlip.getDisplayedChild());

        diag.lkwBtn.setChecked(false);
        page1("1000", "");
        // An empty friction value is not refused but stored as 0.01.
        assertEquals(0.01, diag.config.getGleitreibWert(), 0);
        assertEquals(1, diag.vFlip.getDisplayedChild());
        field(R.id.vertWinkel).setText("30");
        Screens.click(diag, R.string.weiter);
        // With only the vertical angle filled in, continue is refused and page 1 stays.
        assertEquals(diag.getString(R.string.falsche_eingabe), Screens.dialog());
        assertEquals(1, diag.vFlip.getDisplayedChild());
    }

    @Test
    public void distancesGiveTheAngles() {
        page1("1000", "0.3");
        field(R.id.abstandA).setText("4");
        field(R.id.abstandB).setText("3");
        field(R.id.abstandC).setText("4");
        Screens.click(diag, R.string.weiter);
        assertEquals(2, diag.vFlip.getDisplayedChild());
        // Three distances stand in for the two angles; the config holds the angles in radians, as
        // Math.atan returns them.
        assertEquals(Math.atan(0.8), diag.config.getWinkelAlpha(), 1e-9);
        assertEquals(Math.atan(0.75), diag.config.getWinkelBeta(), 1e-9);
        // all five chains hold the small load; the first row takes the focus
        assertEquals(6, table().getChildCount());
        assertTrue(table().getChildAt(1).hasFocus());
    }

    @Test
    public void fieldsClampAndDropALeadingZero() {
        field(R.id.masseTextFeld).setText("0");
        // A lone leading zero is dropped, leaving the field empty.
        assertEquals("", text(R.id.masseTextFeld));
        field(R.id.reibWert).setText("0,8");
        // Values above 0.6 are replaced by 0.6, written with a point even though a comma was
        // typed.
        assertEquals("0.6", text(R.id.reibWert));
        field(R.id.reibWert).setText(",");
        // A lone separator is kept so the digits can follow it.
        assertEquals(",", text(R.id.reibWert));
        field(R.id.vertWinkel).setText("95");
        // Angles above 90 are replaced by 90.
        assertEquals("90", text(R.id.vertWinkel));
        field(R.id.horzWinkel).setText("0");
        assertEquals("", text(R.id.horzWinkel));
    }

    @Test
    public void anglesAndDistancesLockEachOther() {
        field(R.id.vertWinkel).setText("45");
        // Entering a vertical angle disables the distance fields; emptying it enables them again.
        assertFalse(field(R.id.abstandA).isEnabled());
        field(R.id.vertWinkel).setText("");
        assertTrue(field(R.id.abstandC).isEnabled());

        field(R.id.abstandB).setText("12345,67");
        // A distance disables the horizontal angle field and the vertical protractor button.
        assertFalse(field(R.id.horzWinkel).isEnabled());
        assertFalse(diag.findViewById(R.id.winkelButtonVert).isEnabled());
        field(R.id.abstandB).getText().append("8");
        field(R.id.abstandA).setText("123456");
        // Refused edits keep the old text: a third fraction digit never reaches B, and a six-digit
        // whole part never enters A.
        assertEquals("12345,67", text(R.id.abstandB));
        assertEquals("", text(R.id.abstandA));
    }

    @Test
    public void togglesHintsAndBlinkingPicture() {
        ToggleButton gekreuzt = (ToggleButton) diag.findViewById(R.id.btnGekreuzt);
        ToggleButton ungekreuzt = (ToggleButton) diag.findViewById(R.id.btnUngekreuzt);
        long t = SystemClock.uptimeMillis();
        ungekreuzt.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A touch down on one of the pair checks it and unchecks the other.
        assertTrue(ungekreuzt.isChecked());
        assertFalse(gekreuzt.isChecked());

        field(R.id.reibWert).requestFocus();
        // The friction hint is removed while that field has focus and comes back once focus moves
        // away.
        assertNull(field(R.id.reibWert).getHint());
        field(R.id.masseTextFeld).requestFocus();
        assertEquals(diag.getString(R.string.bsp_gleitreibwert), field(R.id.reibWert).getHint().toString());

        page1("1000", "0.3");
        assertEquals(R.drawable.fahrzeug_10, shadowOf(((ImageView) diag.findViewById(R.id.horzFahrzeug)).getDrawable()).getCreatedFromResId());
        field(R.id.abstandB).requestFocus();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Right after page 0 the horizontal picture shows fahrzeug_10; two seconds after a
        // distance field gains focus, the distance picture shows fahrzeug_12.
        assertEquals(R.drawable.fahrzeug_12, shadowOf(((ImageView) diag.findViewById(R.id.abstandFahrzeug)).getDrawable()).getCreatedFromResId());
    }
}
