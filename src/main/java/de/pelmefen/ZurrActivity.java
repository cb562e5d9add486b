/*
 * Base for calculation screens that turn a shared ConfigData into a result through a
 * subclass-supplied Calc and show it in labels. The same pass fills a table from plist chain
 * entries stored under the given type key. Focusing a table row highlights it and cross-fades the
 * result image to that entry's PNG asset. The saved language is applied in onCreate, and the
 * layout must provide reibWert, lbl_ergebnis, tableView and ergImage.
 */
package de.pelmefen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import de.pelmefen.calc.Calc;
import de.pelmefen.calc.ConfigData;
import de.pelmefen.calc.DiagonalErgebnis;
import de.pelmefen.calc.Ergebnis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

/**
 * Base-Class fuer den Zurr-Tab mit gemeinsamen Methoden wie berechnen, onCreate, ...
 * 
 */
public abstract class ZurrActivity extends Activity {

    /**
     * Shared input passed to Calc by berechne; subclasses fill it before calling berechne.
     */
    protected ConfigData config = new ConfigData();

    @Override
    public void onAttachedToWindow() {
        // Runs once the window is attached, when the content view is already set, so reibWert must
        // exist in every subclass layout.
        EditText editText = (EditText) findViewById(R.id.reibWert);
        editText.setOnFocusChangeListener(new HintVisibilityOnFocusChangedListener());
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences lang = getSharedPreferences("RUD_Prefs", MODE_PRIVATE);
        String curLang = lang.getString("lang", "DE");
        // Subclasses call super first, so the locale is in place before they inflate their layout.
        switchLanguage(curLang);
    }

    private void switchLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * For "diagonal", shows the total plus three direction values in daN and filters the table;
     * any other type shows only the total, without a unit, and lists every entry.
     */
    protected void berechne(String type) {
        Calc calc = getCalc();
        LayoutInflater inflater = getLayoutInflater();
        TextView label = (TextView) findViewById(R.id.lbl_ergebnis);
        Ergebnis ergebnis = calc.calcResultWithConfig(config);

        if (type.equals("diagonal")) {
            label.setText(getResources().getString(R.string.erg_diagonal) + ergebnis.getErgGesamt() + " daN", BufferType.SPANNABLE);

            TextView labelGegen = (TextView) findViewById(R.id.ergGegen);
            // The casts require the Calc to return a DiagonalErgebnis whenever the type is
            // "diagonal".
            labelGegen.setText(new StringBuilder().append(getResources().getString(R.string.ergLCGegen)).append(((DiagonalErgebnis) ergebnis).getErgGegenFahrtrichtung())
                    .append(" daN").toString(), BufferType.SPANNABLE);

            TextView labelMit = (TextView) findViewById(R.id.ergMit);
            labelMit.setText(new StringBuilder().append(getResources().getString(R.string.ergLCMit)).append(((DiagonalErgebnis) ergebnis).getErgMitFahrtrichtung()).append(" daN")
                    .toString(), BufferType.SPANNABLE);

            TextView labelQuer = (TextView) findViewById(R.id.ergQuer);
            labelQuer.setText(new StringBuilder().append(getResources().getString(R.string.ergLCQuer)).append(((DiagonalErgebnis) ergebnis).getErgQuerFahrtrichtung())
                    .append(" daN").toString(), BufferType.SPANNABLE);
        } else
            label.setText(getResources().getString(R.string.erg_nieder) + ergebnis.getErgGesamt());

        TableLayout tab = (TableLayout) findViewById(R.id.tableView);
        Dict kettenDict = (Dict) ParseData.getKetten().getRootElement();
        Map<String, PListObject> map = kettenDict.getConfigMap();
        // Each type key maps to an array of dicts with "bez", "nenndicke", "lc" and "img"; a
        // missing key yields null.
        Array array = (Array) map.get(type);

        // i counts every plist entry, skipped ones included, so ids follow the plist position
        // rather than the row count.
        int i = 0;
        for (PListObject plistObj : array) {
            Dict item = (Dict) plistObj;
            String name = ((com.longevitysoft.android.xml.plist.domain.String) item.getConfigMap().get("bez")).getValue();
            Integer nenndicke = ((com.longevitysoft.android.xml.plist.domain.Integer) item.getConfigMap().get("nenndicke")).getValue();
            Integer lc = ((com.longevitysoft.android.xml.plist.domain.Integer) item.getConfigMap().get("lc")).getValue();

            // For "diagonal", a row is shown only when its lc is strictly greater than the total.
            // Example: with a total of 1500, an entry with lc 2000 is listed and one with lc 1500
            // is not.
            if (!type.equals("diagonal") || lc > ergebnis.getErgGesamt()) {
                TableRow tr = (TableRow) inflater.inflate(R.layout.samplerow, tab, false);
                // Example: the third entry (i = 2) gets row id 102 and label id 202.
                tr.setId(100 + i);
                tr.setClickable(true);
                // The height is in raw pixels; inflating against tab supplies the layout params
                // even though the row is not attached yet.
                tr.getLayoutParams().height = 55;

                TextView nenndickeTV = (TextView) tr.findViewById(R.id.txt_nenndicke);
                nenndickeTV.setText("" + nenndicke);
                TextView bezeichnungTV = (TextView) tr.findViewById(R.id.txt_bezeichnung);
                bezeichnungTV.setId(200 + i);
                bezeichnungTV.setText(name);
                TextView valueTV = (TextView) tr.findViewById(R.id.txt_lc);
                valueTV.setText(lc.toString());
                tr.setFocusable(true);
                tr.setFocusableInTouchMode(true);
                tr.setOnFocusChangeListener(new TableRowFocusChangeListener(item));

                tab.addView(tr, tr.getLayoutParams());

                // Focus goes only to the first plist entry, and only if that entry passed the
                // filter.
                if (i == 0)
                    tr.requestFocus();
            }
            i++;
        }
    }

    protected abstract Calc getCalc();

    /**
     * Inner, non-static class so that it can reach the activity's findViewById and getAssets.
     */
    class TableRowFocusChangeListener implements OnFocusChangeListener {

        private final Dict item;

        public TableRowFocusChangeListener(Dict item) {
            this.item = item;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Every child of the row is assumed to be a TextView.
            TableRow tr = (TableRow) v;
            for (int i = 0; i < tr.getChildCount(); ++i) {
                TextView tv = (TextView) tr.getChildAt(i);
                tv.setBackgroundResource(hasFocus ? R.color.table_highlight : R.color.greybackgroundcolor);
                tv.setTextColor(hasFocus ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
            }
            // Runs on losing focus as well as gaining it, so the image animation restarts with
            // this row's image either way.
            performClick(v);
        }

        public void performClick(View v) {

            final ImageView imgV = (ImageView) findViewById(R.id.ergImage);

            try {
                String image = ((com.longevitysoft.android.xml.plist.domain.String) item.getConfigMap().get("img")).getValue();

                // The asset path is the "img" value with ".png" appended.
                InputStream is = getAssets().open(image + ".png");
                final BitmapDrawable bit = new BitmapDrawable(is);
                is.close();
                // The alpha animation fades from 1 to 0 in 500 ms and then reverses once back to
                // 1. The image is swapped at the repeat, when the view is fully transparent, so
                // the whole cycle takes 1000 ms.
                Animation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setRepeatCount(1);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {
                        imgV.setImageDrawable(bit);
                    }

                    public void onAnimationEnd(Animation animation) {

                    }
                });
                alphaAnimation.setDuration(500);
                imgV.startAnimation(alphaAnimation);
            }
            catch (IOException e) {
                // A missing or unreadable asset is only printed, and the current image stays in
                // place.
                e.printStackTrace();
            }
        }

    }
}
