/*
 * Runs the diagonal and down-lashing calculators end to end. Each test fills a fresh configuration
 * through config(), calls calcResultWithConfig and compares the whole-number results for each
 * direction and overall. ParseData is created from the application before every test, ahead of any
 * calculator.
 */
package de.pelmefen.calc;

import static org.junit.Assert.assertEquals;

import de.pelmefen.ParseData;
import de.pelmefen.calc.ConfigData.Transportmittel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calculators as a library, with the coefficients of transportmittel.plist. */
@RunWith(RobolectricTestRunner.class)
public class CalcTest {

    @Before
    public void parse() throws Exception {
        ParseData.createInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Converts alpha from degrees to radians and always sets beta to 30 degrees; a test that needs
     * another beta overrides it afterwards. The transports are appended to the list the config
     * already holds. The same object comes back typed as its subclass, so the down-lashing setters
     * stay callable.
     */
    private static <C extends ConfigData> C config(C con, int masse, double mu, double alphaDeg, Transportmittel... t) {
        con.setMasse(masse);
        con.setGleitreibWert(mu);
        con.setWinkelAlpha(Math.toRadians(alphaDeg));
        con.setWinkelBeta(Math.toRadians(30));
        for (Transportmittel each : t)
            con.getTransportMittelArray().add(each);
        return con;
    }

    @Test
    public void diagonalTakesTheWorstCaseOfEachDirectionOverAllTransports() {
        CalcDiagonalzurren calc = new CalcDiagonalzurren(RuntimeEnvironment.getApplication());
        // LKW alone: forward 539.55 / 1.75, backward 245.25 / 1.75, sideways 245.25 / 1.116
        DiagonalErgebnis lkw = calc.calcResultWithConfig(config(new ConfigData(), 1000, 0.25, 30, Transportmittel.LKW));
        // The diagonal results are rounded to the nearest integer: 539.55 / 1.75 = 308.3 gives
        // 308, 245.25 / 1.75 = 140.1 gives 140, and 245.25 / 1.116 = 219.8 rounds up to 220.
        assertEquals(308, lkw.getErgMitFahrtrichtung());
        assertEquals(140, lkw.getErgGegenFahrtrichtung());
        assertEquals(220, lkw.getErgQuerFahrtrichtung());
        // The overall result is the largest direction, here forward.
        assertEquals(308, lkw.getErgGesamt());

        // with Bahn and Schiff: backward 343.35 / 1.75 from both, sideways 539.55 / 1.116 from Schiff
        DiagonalErgebnis all = calc.calcResultWithConfig(config(new ConfigData(), 1000, 0.25, 30,
                Transportmittel.LKW, Transportmittel.Bahn, Transportmittel.Schiff));
        assertEquals(308, all.getErgMitFahrtrichtung());
        // 343.35 / 1.75 = 196.2 gives 196, and Schiff's 539.55 / 1.116 = 483.5 gives 483, which
        // exceeds forward and so becomes the overall result.
        assertEquals(196, all.getErgGegenFahrtrichtung());
        assertEquals(483, all.getErgQuerFahrtrichtung());
        assertEquals(483, all.getErgGesamt());

        // With no transport in the list, the overall result is 0.
        assertEquals(0, calc.calcResultWithConfig(config(new ConfigData(), 1000, 0.25, 30)).getErgGesamt());
    }

    @Test
    public void niederSubtractsTheBlockingForceForwardOnly() {
        CalcNiederzurren calc = new CalcNiederzurren(RuntimeEnvironment.getApplication());
        ConfigDataNiederzurren con = config(new ConfigDataNiederzurren(), 1000, 0.2, 90, Transportmittel.LKW);
        con.setStf(400);
        // forward 588.6 / 120 gives 5, backward and sideways 294.3 / 120 give 3
        assertEquals(5, calc.calcResultWithConfig(con).getErgGesamt());
        con.setBc(600);
        // A blocking force of 600 brings the forward count down to 3 or fewer, so the untouched
        // backward and sideways 3 decides.
        assertEquals(3, calc.calcResultWithConfig(con).getErgGesamt());
    }

    @Test
    public void niederReportsAtLeastOneLashing() {
        CalcNiederzurren calc = new CalcNiederzurren(RuntimeEnvironment.getApplication());
        ConfigDataNiederzurren con = config(new ConfigDataNiederzurren(), 1000, 0.6, 90, Transportmittel.LKW);
        con.setStf(400);
        con.setBc(10000);
        // Even when the blocking force and friction leave nothing to hold, the result is still 1.
        assertEquals(1, calc.calcResultWithConfig(con).getErgGesamt());
        // With no transport, the down-lashing result is 1, whereas the diagonal calculator gives 0
        // in the same case.
        assertEquals(1, calc.calcResultWithConfig(config(new ConfigDataNiederzurren(), 1000, 0.3, 45)).getErgGesamt());
    }

    @Test
    public void aFlatLashingNeedsMoreThanCanBeCounted() {
        ConfigDataNiederzurren nieder = config(new ConfigDataNiederzurren(), 1000, 0.3, 0, Transportmittel.LKW);
        nieder.setStf(400);
        // At an alpha of 0 a lashing presses nothing down, so the count is expected to be
        // Integer.MAX_VALUE instead of an error.
        assertEquals(Integer.MAX_VALUE, new CalcNiederzurren(RuntimeEnvironment.getApplication()).calcResultWithConfig(nieder).getErgGesamt());
        // flat and straight across holds nothing forward
        ConfigData diagonal = config(new ConfigData(), 1000, 0.3, 0, Transportmittel.LKW);
        diagonal.setWinkelBeta(Math.PI / 2);
        assertEquals(Integer.MAX_VALUE, new CalcDiagonalzurren(RuntimeEnvironment.getApplication()).calcResultWithConfig(diagonal).getErgMitFahrtrichtung());
    }
}
