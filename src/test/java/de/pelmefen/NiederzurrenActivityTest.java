/*
 * Exercises the top-over lashing screen, which has the same three-page flipper as the diagonal
 * screen plus a bc field on page 0 and an STF field on page 1. page1 fills mass, friction and bc
 * and presses continue. config() exposes the activity's config as ConfigDataNiederzurren so the
 * tests can check stored values.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import de.pelmefen.calc.ConfigDataNiederzurren;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Top-over lashing, with chain rows and input rules. */
@RunWith(RobolectricTestRunner.class)
public class NiederzurrenActivityTest {

    private NiederzurrenActivity nieder;

    @Before
    public void openFromStartScreen() throws Exception {
        RUDKettenActivity main = Screens.start();
        nieder = Screens.open(main, R.string.niederzurren);
    }

    private EditText field(int id) {
        return (EditText) nieder.findViewById(id);
    }

    private void page1(String masse, String reibWert, String bc) {
        field(R.id.masseTextFeld).setText(masse);
        field(R.id.reibWert).setText(reibWert);
        field(R.id.bcTextField).setText(bc);
        Screens.click(nieder, R.string.weiter);
    }

    private ConfigDataNiederzurren config() {
        return (ConfigDataNiederzurren) nieder.config;
    }

    @Test
    public void lashingsFromMassAngleAndStfWithAllChains() {
        // LKW and Schiff; forward (0.6 * 981 - 300) / 120 gives 3 on the road, sideways at sea 588.6 / 120 gives 5
        nieder.schiffBtn.setChecked(false);
        page1("1000", "0,2", "300");
        field(R.id.vertWinkel).setText("90");
        field(R.id.stfTextView).setText("400");
        Screens.click(nieder, R.string.weiter);

        assertEquals(2, nieder.vFlip.getDisplayedChild());
        // Of the two counts traced above, the label shows the larger one, 5.
        assertEquals("Number of lashings: 5", ((TextView) nieder.findViewById(R.id.lbl_ergebnis)).getText().toString());
        TableLayout table = (TableLayout) nieder.findViewById(R.id.tableView);
        // Three rows follow the table's first child.
        assertEquals(4, table.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(((ImageView) nieder.findViewById(R.id.ergImage)).getDrawable());

        nieder.onBackPressed();
        // Back removes the result rows again and returns to page 1.
        assertEquals(1, table.getChildCount());
        assertEquals(1, nieder.vFlip.getDisplayedChild());
    }

    @Test
    public void badInputShowsItsDialogAndStaysOnThePage() {
        page1("", "0.3", "");
        assertEquals(nieder.getString(R.string.falsche_eingabe), Screens.dialog());
        page1("0", "0.3", "");
        // "0" is dropped as the field takes it, before continue checks anything.
        assertEquals("", field(R.id.masseTextFeld).getText().toString());
        page1("1000001", "0.3", "");
        // 1000001 is one above the 1000000 that is accepted further down.
        assertEquals(nieder.getString(R.string.falsche_masse_eingabe), Screens.dialog());
        nieder.lkwBtn.setChecked(true);
        page1("1000", "0.3", "");
        // With lkwBtn checked, 1000 is refused as a transport error and page 0 stays.
        assertEquals(nieder.getString(R.string.falsche_transport_eingabe), Screens.dialog());
        assertEquals(0, nieder.vFlip.getDisplayedChild());

        nieder.lkwBtn.setChecked(false);
        page1("1000000", "0", "");
        // 1000000 passes, an empty bc is stored as 0, and a friction of 0 is raised to 0.01 in
        // both the config and the field text.
        assertEquals(1, nieder.vFlip.getDisplayedChild());
        assertEquals(0, config().getBc());
        assertEquals(0.01, config().getGleitreibWert(), 0);
        assertEquals("0.01", field(R.id.reibWert).getText().toString());

        field(R.id.vertWinkel).setText("45");
        field(R.id.stfTextView).setText("00");
        Screens.click(nieder, R.string.weiter);
        // An STF of "00" is refused and page 1 stays.
        assertEquals(nieder.getString(R.string.falsche_eingabe), Screens.dialog());
        assertEquals(1, nieder.vFlip.getDisplayedChild());
    }

    @Test
    public void aLoneDecimalSeparatorWaitsForItsDigits() {
        field(R.id.reibWert).setText(",");
        field(R.id.vertWinkel).setText(".");
        field(R.id.vertWinkel).getText().append("5");
        // A lone "," or "." is accepted, and a digit typed after "." gives ".5".
        assertEquals(",", field(R.id.reibWert).getText().toString());
        assertEquals(".5", field(R.id.vertWinkel).getText().toString());
    }

    @Test
    public void distancesGiveTheAngleAndLockIt() {
        page1("1000", "0.3", "");
        field(R.id.abstandA).setText("3");
        field(R.id.abstandB).setText("4");
        assertEquals(false, field(R.id.vertWinkel).isEnabled());
        assertEquals(false, nieder.findViewById(R.id.winkelButtonVert).isEnabled());
        field(R.id.stfTextView).setText("400");
        Screens.click(nieder, R.string.weiter);
        assertEquals(2, nieder.vFlip.getDisplayedChild());
        // atan(0.75) equals atan(3 / 4), the ratio of the two distances entered; while distances
        // are filled in, the angle field and its button stay disabled.
        assertEquals(Math.atan(0.75), config().getWinkelAlpha(), 1e-9);
    }
}
