/*
 * Opens the info and imprint screens from the lashing pages and the start screen. It checks the
 * friction table picture and the info page contents for each flipper page and language. It also
 * checks the imprint HTML with version and date, and how the imprint handles its links. Helpers
 * read the table drawable's resource id and open the imprint, asserting that its WebView is
 * visible.
 */
package de.pelmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Info screens and the imprint. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private static int table(TextActivity info) {
        return shadowOf(((ImageView) info.findViewById(R.id.image_table)).getDrawable()).getCreatedFromResId();
    }

    private static WebView imprint(RUDKettenActivity main) throws Exception {
        WebView web = (WebView) Screens.<TextActivity>open(main, R.string.impressum).findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        return web;
    }

    @Test
    public void infoScreensShowTheirLayoutsInTheLanguage() throws Exception {
        RUDKettenActivity main = Screens.start();
        DiagonalzurrenActivity diag = Screens.open(main, R.string.diagzurren);
        assertEquals(R.drawable.tabelle_en, table(Screens.open(diag, R.string.gleit_reib_wert)));
        // The flipper page decides what the detail info button opens: a pager on page 1, the
        // result info text on page 2.
        diag.vFlip.showNext();
        assertNotNull(Screens.<TextActivity>open(diag, R.string.detailInfo).findViewById(R.id.view_pager));
        diag.vFlip.showNext();
        Screens.shown(Screens.<TextActivity>open(diag, R.string.detailInfo), R.string.erg_info);

        main.findViewById(R.id.button_de).performClick();
        NiederzurrenActivity nieder = Screens.open(main, R.string.niederzurren);
        // After the German button, the table picture switches to the German version.
        assertEquals(R.drawable.tabelle_de, table(Screens.open(nieder, R.string.gleit_reib_wert)));
        nieder.vFlip.showNext();
        TextActivity stf = Screens.open(nieder, R.string.detailInfo);
        assertEquals("Standard-Vorspannkraft STF", stf.getString(R.string.stf_ueberschrift));
        Screens.shown(stf, R.string.stf_ueberschrift);
    }

    @Test
    public void imprintShowsVersionAndBuildDateInTheLanguage() throws Exception {
        RUDKettenActivity main = Screens.start();
        // The HTML comes from the last loadDataWithBaseURL call, not from a URL.
        String html = shadowOf(imprint(main)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Imprint</h3>"));
        // The expected date is today's, formatted as dd.MM.yyyy.
        assertTrue(html, html.contains("Version 1.0 #1.32, as of " + new SimpleDateFormat("dd.MM.yyyy").format(new Date())));

        main.findViewById(R.id.button_de).performClick();
        html = shadowOf(imprint(main)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Impressum</h3>"));
        // No "%" is left in the German page, so no format placeholder stays unfilled.
        assertFalse(html, html.contains("%"));
    }

    @Test
    public void imprintLinksStartMailAndBrowser() throws Exception {
        RUDKettenActivity main = Screens.start();
        WebView web = imprint(main);
        TextActivity imprint = (TextActivity) web.getContext();

        // The custom-scheme link is handled in the app (true) and starts a chooser around an
        // ACTION_SEND whose subject is the app name and whose text contains the store link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bxemp://bxemp"));
        Intent chooser = shadowOf(imprint).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(imprint.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(imprint.getString(R.string.store_link)));

        // An https link goes to an ACTION_VIEW intent with the same URL as data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com");
        Intent browser = shadowOf(imprint).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com", browser.getDataString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:contact@company.example");
        // A mailto link also goes through a chooser; the address after the scheme becomes the
        // first EXTRA_EMAIL entry.
        mail = shadowOf(imprint).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
