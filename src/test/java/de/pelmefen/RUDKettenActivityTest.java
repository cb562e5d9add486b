/*
 * Checks the language choice of the start screen. The first start picks English on an English
 * device and German for any other language, and stores the choice under "lang" in RUD_Prefs. The
 * DE and EN buttons switch the strings, the start picture and the chosen button's text colour.
 * Screens opened afterwards use the chosen language.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start and language. */
@RunWith(RobolectricTestRunner.class)
public class RUDKettenActivityTest {

    private static int picture(RUDKettenActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.main_pic)).getDrawable()).getCreatedFromResId();
    }

    private static String lang(RUDKettenActivity a) {
        // null means no language was ever stored.
        return a.getSharedPreferences("RUD_Prefs", Context.MODE_PRIVATE).getString("lang", null);
    }

    @Test
    public void startsInTheDeviceLanguageEnglish() {
        RUDKettenActivity main = Screens.start();
        assertEquals(R.drawable.startseite_en, picture(main));
        assertEquals("EN", lang(main));
    }

    @Test
    @Config(qualifiers = "fr")
    public void startsInGermanForAnyOtherDeviceLanguage() {
        RUDKettenActivity main = Screens.start();
        assertEquals(R.drawable.startseite_de, picture(main));
        assertEquals("DE", lang(main));
        assertEquals("Diagonalzurren", main.getString(R.string.diagzurren));
    }

    @Test
    public void languageButtonsSwitchTextsPictureAndColours() throws Exception {
        RUDKettenActivity main = Screens.start();
        main.findViewById(R.id.button_de).performClick();
        assertEquals("DE", lang(main));
        assertEquals(R.drawable.startseite_de, picture(main));
        // The chosen button is drawn in #ccddec.
        assertEquals(Color.parseColor("#ccddec"), ((Button) main.findViewById(R.id.button_de)).getCurrentTextColor());
        Screens.click(main, R.string.niederzurren);
        assertEquals("Niederzurren", main.getString(R.string.niederzurren));
        // The screen opened after the switch also reads its strings in German.
        NiederzurrenActivity nieder = Screens.opened(main);
        assertEquals("Weiter", nieder.getString(R.string.weiter));

        main.findViewById(R.id.button_en).performClick();
        assertEquals("EN", lang(main));
        assertEquals(R.drawable.startseite_en, picture(main));
        assertEquals(Color.parseColor("#ccddec"), ((Button) main.findViewById(R.id.button_en)).getCurrentTextColor());
        Screens.click(main, R.string.impressum);
        assertEquals("Imprint", main.getString(R.string.impressum));
    }
}
