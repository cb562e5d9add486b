/*
 * Collects the inputs for a tie-down calculation over three pages of a ViewFlipper and writes them
 * into the config object inherited from ZurrActivity. Page 0 takes mass, friction value, blocking
 * force and transport modes. Page 1 takes the vertical angle, either typed directly or derived
 * from the distances A and B, plus the STF value. Page 2 shows the results. onClickNext checks the
 * current page and fills config; after page 1 it runs berechne("nieder") before flipping forward.
 * onBackPressed flips back and clears the result rows, while text watchers trim and clamp entries
 * as they are typed and keep the angle field and the distance fields from being filled together.
 */
package de.pelmefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import de.pelmefen.calc.Calc;
import de.pelmefen.calc.CalcNiederzurren;
import de.pelmefen.calc.ConfigData;
import de.pelmefen.calc.ConfigDataNiederzurren;

import java.util.Locale;

/**
 * The stored language is applied on every creation, and getCalc supplies the calculation object
 * used for this screen.
 */
public class NiederzurrenActivity extends ZurrActivity {

    /**
     * The pages are added in the order nied1, nied2, nied3, so getDisplayedChild returns 0, 1 or 2
     * for them; onClickNext and onBackPressed test exactly these indices.
     */
    ViewFlipper vFlip;
    View nied1;
    View nied2;
    View nied3;

    /**
     * A checked toggle leaves its transport mode out, because onClickNext adds a mode only when
     * its button is unchecked.
     */
    ToggleButton lkwBtn;
    ToggleButton bahnBtn;
    ToggleButton schiffBtn;

    EditText masseeditText;
    EditText vertWinkelEditText;
    EditText aAbstandlEditText;
    EditText bAbstandlEditText;
    EditText editTextSTF;
    EditText reibWertEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before any input is read; onClickNext later casts it to
        // ConfigDataNiederzurren to store the blocking force and the STF value.
        config = new ConfigDataNiederzurren();

        // get last selected language from preferences
        SharedPreferences prefs = getSharedPreferences(
                "RUD_Prefs", MODE_PRIVATE);
        String curLang = prefs.getString("lang", "DE");
        // The locale must be switched before setContentView, so that the inflated layouts and
        // every getString below resolve in the stored language. "DE" is used when nothing was
        // saved.
        switchLanguage(curLang);
        setContentView(R.layout.diagonalzurrenswitch);

        vFlip = (ViewFlipper) findViewById(R.id.viewFlipper1);

        // The flipper is passed only for layout parameters with attachToRoot false; the pages are
        // then added explicitly, in page order.
        nied1 = getLayoutInflater().inflate(R.layout.niederzurren1, vFlip, false);
        nied2 = getLayoutInflater().inflate(R.layout.niederzurren2, vFlip, false);
        nied3 = getLayoutInflater().inflate(R.layout.niederzurren3, vFlip, false);

        vFlip.addView(nied1);
        vFlip.addView(nied2);
        vFlip.addView(nied3);

        // These lookups on the activity run after the pages are added, so views inside the flipper
        // pages can be found.
        lkwBtn = (ToggleButton) findViewById(R.id.lkwBtn);
        bahnBtn = (ToggleButton) findViewById(R.id.bahnBtn);
        schiffBtn = (ToggleButton) findViewById(R.id.schiffBtn);

        final EditText bcTextField = (EditText) findViewById(R.id.bcTextField);
        bcTextField.setOnFocusChangeListener(new HintVisibilityOnFocusChangedListener());

        masseeditText = (EditText) findViewById(R.id.masseTextFeld);

        // Rail and ship start checked, so by the toggle rule they start excluded from the
        // calculation until the user unchecks them.
        bahnBtn.setChecked(true);
        schiffBtn.setChecked(true);

        // The labels hold HTML markup from string resources. Any exception is swallowed, and the
        // labels after the failing one keep their layout text.
        try {
            TextView bcTV = (TextView) nied1
                    .findViewById(R.id.blockierTextField);
            bcTV.setText(Html.fromHtml(getString(R.string.blockierkraft)));

            TextView tv = (TextView) nied1.findViewById(R.id.MasseTextView);
            tv.setText(Html.fromHtml(getString(R.string.masse)));

            TextView tv1 = (TextView) nied2
                    .findViewById(R.id.vertLabel);
            tv1.setText(Html.fromHtml(getString(R.string.vertikalwinkel)));

            TextView tv2 = (TextView) nied2
                    .findViewById(R.id.stfTextLabel);
            tv2.setText(Html.fromHtml(getString(R.string.stf)));
        } catch (Exception e) {
        }

        View v4 = findViewById(R.id.icon4);
        // Returning false leaves the touch event unconsumed; this icon passes 4 as the "icon"
        // extra, and the one below passes 5.
        v4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i = new Intent(getApplicationContext(),
                        HorizontalAngleActivity.class);
                i.putExtra("icon", 4);
                startActivity(i);
                return false;
            }
        });

        View v5 = findViewById(R.id.abstandFahrzeug2);
        v5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent i = new Intent(getApplicationContext(),
                        HorizontalAngleActivity.class);
                i.putExtra("icon", 5);
                startActivity(i);
                return false;
            }
        });

        vertWinkelEditText = (EditText) findViewById(R.id.vertWinkel);
        aAbstandlEditText = (EditText) findViewById(R.id.abstandA);
        bAbstandlEditText = (EditText) findViewById(R.id.abstandB);
        editTextSTF = (EditText) findViewById(R.id.stfTextView);

        // This button is enabled and disabled together with the angle field by the distance
        // watchers.
        final ImageButton winkelButton = (ImageButton) findViewById(R.id.winkelButtonVert);

        masseeditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // String.matches needs the whole text to match, so only an entry of exactly "0" is
                // cleared. Entries such as "05" or "0.5" stay as typed.
                if (masseeditText.getText().toString().matches("^0")) {
                    masseeditText.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // maximal 90° möglich
        vertWinkelEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (vertWinkelEditText.getText().toString().matches("^0")) {
                    vertWinkelEditText.setText("");
                }

                // max 90° und min 0° als Eingabe
                String valueString = vertWinkelEditText.getText().toString();
                // A comma is accepted as decimal separator: "45,5" parses as 45.5. Out-of-range
                // text is replaced, for example "95" becomes "90". The replacement re-enters this
                // listener, but it is then in range, so it does not loop.
                // Text that is no number yet, such as a lone ".", is left to the next digit.
                if (valueString.length() > 0) {
                    try {
                        double value = Double.parseDouble(valueString.replace(",", "."));

                        if (value > 90) {
                            vertWinkelEditText.setText("90");
                        } else if (value < 0) {
                            vertWinkelEditText.setText("0");
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any text in the angle field disables both distance fields, even text that does
                // not parse yet; clearing the angle enables them again.
                aAbstandlEditText.setEnabled(vertWinkelEditText.length() <= 0);
                bAbstandlEditText.setEnabled(vertWinkelEditText.length() <= 0);
            }
        });

        aAbstandlEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only text of exactly "00" matches, and it is reduced to "0". Unlike the mass
                // field, a single "0" is allowed here.
                if (aAbstandlEditText.getText().toString().matches("^00")) {
                    aAbstandlEditText.setText("0");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If either distance holds text, the angle field and its picker button are
                // disabled. The angle then comes from one source only, typed or derived from A and
                // B in onClickNext.
                vertWinkelEditText.setEnabled(aAbstandlEditText.length() <= 0
                        && bAbstandlEditText.length() <= 0);
                winkelButton.setEnabled(aAbstandlEditText.length() <= 0
                        && bAbstandlEditText.length() <= 0);
            }
        });

        bAbstandlEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (bAbstandlEditText.getText().toString().matches("^00")) {
                    bAbstandlEditText.setText("0");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                vertWinkelEditText.setEnabled(aAbstandlEditText.length() <= 0
                        && bAbstandlEditText.length() <= 0);
                winkelButton.setEnabled(aAbstandlEditText.length() <= 0
                        && bAbstandlEditText.length() <= 0);
            }
        });

        editTextSTF.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // As with the mass field, a lone "0" is cleared, so the STF value cannot be typed
                // as zero; onClickNext also rejects 0.
                if (editTextSTF.getText().toString().matches("^0")) {
                    editTextSTF.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFilters replaces any filters the layout set on both distance fields with this single
        // filter.
        bAbstandlEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});
        aAbstandlEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 2)});

        reibWertEditText = (EditText) findViewById(R.id.reibWert);
        reibWertEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (reibWertEditText.getText().toString().matches("^00")) {
                    reibWertEditText.setText("0");
                }

                //max 0,6 wird akzeptiert und min 0

                String valueString = reibWertEditText.getText().toString();
                if (valueString.length() > 0) {
                    try {
                        double value = Double.parseDouble(valueString.replace(",", "."));
                        // The friction value is kept within 0 to 0.6, for example "0,8" becomes
                        // "0.6". A lone "," is no number yet and waits for the next digit.
                        if (value > 0.6) {
                            reibWertEditText.setText("0.6");
                        } else if (value < 0) {
                            reibWertEditText.setText("0");
                        }
                    } catch (NumberFormatException e) {
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //wenn der Wert kleiner als 0.01 wird dann die 0.01 gesetzt

        reibWertEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs whenever the field loses focus, including through the clearFocus call
                // at the start of onClickNext. A value below 0.01, such as "0" or "0.005", becomes
                // "0.01".
                if (!v.hasFocus()) {
                    if (reibWertEditText.getText().length() > 0 && Double.parseDouble(reibWertEditText.getText().toString().replace(",", ".")) < 0.01) {
                        reibWertEditText.setText("0.01");
                    }

                }

            }
        });

    }

    /**
     * The change goes to both the JVM default locale and the resource configuration of the base
     * context; only the locale field is set in the new Configuration.
     */
    private void switchLanguage(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    public void onClickNext(View sender) {

        // Clearing focus first fires the friction field's focus listener, so a value below 0.01 is
        // raised before page 0 reads it.
        reibWertEditText.clearFocus();

        vFlip.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
        vFlip.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));

        if (vFlip.getDisplayedChild() == 0) {
            // check for valid input
            try {
                final EditText editText = (EditText) findViewById(R.id.masseTextFeld);
                // Whole numbers from 1 to 1000000 are accepted. Text that is not an integer, such
                // as "12.5" or an empty field, throws and reaches the generic alert in the catch
                // below.
                if ((Integer.parseInt(editText.getText().toString()) > 1000000 || Integer.parseInt(editText
                        .getText().toString()) <= 0)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    builder.setMessage(getString(R.string.falsche_masse_eingabe));
                    builder.setNeutralButton(getString(R.string.ok), null);
                    AlertDialog alert = builder.create();

                    alert.show();
                    return;
                }

                config.setMasse(Integer.parseInt(editText.getText().toString()));



                final EditText editText1 = (EditText) findViewById(R.id.reibWert);

                CharSequence sReibWert = editText1.getText();
                double dReibWert;
                // An empty field falls back to 0.01 when the field shows a hint; with no hint, the
                // empty entry counts as invalid input.
                if (sReibWert != null && sReibWert.length() > 0) {
                    dReibWert = Double.parseDouble(sReibWert.toString().replace(",", "."));
                } else if (reibWertEditText.getHint().length() > 0) {
                    dReibWert = 0.01;
                } else {
                    throw new Exception();
                }

                //wenn der Wert kleiner als 0.01 wird dann die 0.01 gesetzt
                if (dReibWert < 0.01) {
                    // The field is rewritten as well, so it shows the value that config receives.
                    editText1.setText("0.01");
                    dReibWert = 0.01;
                }

                config.setGleitreibWert(dReibWert);

                final EditText editText2 = (EditText) findViewById(R.id.bcTextField);

                // This listener is installed on every pass through page 0 and replaces the
                // HintVisibilityOnFocusChangedListener set in onCreate. While the field is
                // unfocused it shows "0" as its hint, which matches the 0 used below for an empty
                // entry.
                editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        ((EditText) v).setHint(hasFocus ? null : "0");
                    }
                });

                // An empty blocking force counts as 0; text that is not an integer throws and
                // shows the generic alert.
                int blockierkraft = 0;
                CharSequence sBlockierKraft = editText2.getText();
                if (sBlockierKraft != null && sBlockierKraft.length() > 0) {
                    blockierkraft = Integer.parseInt(editText2.getText().toString());
                }
                ((ConfigDataNiederzurren) config).setBc(blockierkraft);

            } catch (Exception ex) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.falsche_eingabe));
                builder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = builder.create();

                alert.show();
                return;
            }


            // Check for valid input
            config.getTransportMittelArray().clear();
            if (!lkwBtn.isChecked()) {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.LKW);
            }
            if (!bahnBtn.isChecked()) {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.Bahn);
            }
            if (!schiffBtn.isChecked()) {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.Schiff);
            }

            if (config.getTransportMittelArray().size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setMessage(getString(R.string.falsche_transport_eingabe));
                builder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = builder.create();

                alert.show();
                return;
            }

            EditText editText = (EditText) findViewById(R.id.masseTextFeld);
            // The soft keyboard is hidden through the mass field's window token before the flip.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        } else if (vFlip.getDisplayedChild() == 1) {
            // check for valid input
            try {
                EditText editTextA = (EditText) findViewById(R.id.abstandA);
                EditText editTextB = (EditText) findViewById(R.id.abstandB);

                EditText editTextVert = (EditText) findViewById(R.id.vertWinkel);
                // Winkel muss angegeben werden, dies wird in Config übertragen.
                if (editTextVert.getText().toString().length() != 0) {
                    double winkelA = (Double.parseDouble(editTextVert.getText()
                            .toString().replace(",", "."))) / 180 * Math.PI;
                    config.setWinkelAlpha(winkelA);
                } else {
                    // wenn cm länge eingegeben wurden wird der winkel hier
                    // berechnet
                    if (editTextA.getText().toString().length() != 0
                            && editTextB.getText().toString().length() != 0) {
                        double b = Double.parseDouble(editTextB.getText()
                                .toString().replace(",", "."));
                        double a = Double.parseDouble(editTextA.getText()
                                .toString().replace(",", "."));
                        // Dreieck Seitenverhältnisse
                        double winkelA = Math.atan(a / b);
                        config.setWinkelAlpha(winkelA);
                    } else {
                        // When neither the angle nor both distances are filled, this exception
                        // routes to the generic alert below.
                        throw new NullPointerException();
                    }
                }

                // An empty STF field fails in parseInt, and 0 is rejected explicitly. Both cases
                // end in the alert, and the page does not advance.
                if ((Integer.parseInt(editTextSTF.getText().toString()) != 0)) {
                    ((ConfigDataNiederzurren) config)
                            .setStf(Integer.parseInt(editTextSTF.getText().toString()));
                } else {
                    throw new NullPointerException();
                }

            } catch (Exception ex) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.falsche_eingabe));
                builder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = builder.create();
                alert.show();
                return;
            }

            // Tastatur ausblenden
            EditText editText = (EditText) findViewById(R.id.vertWinkel);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            // The calculation runs before showNext, so the results page is filled before it slides
            // in.
            berechne("nieder");

        }
        // The flip is reached only when the current page passed its checks or when page 2 is
        // shown, which has none; every failing branch above returns first.
        vFlip.showNext();

    }

    /**
     * This applies the same exclusion as the text watchers on demand, but it leaves winkelButton
     * untouched.
     */
    public void textFieldsEnabled() {

        if (vertWinkelEditText.getText().length() > 0) {
            aAbstandlEditText.setEnabled(false);
            bAbstandlEditText.setEnabled(false);
        } else {
            aAbstandlEditText.setEnabled(true);
            bAbstandlEditText.setEnabled(true);
        }

        if (aAbstandlEditText.getText().length() > 0 || bAbstandlEditText.getText().length() > 0) {
            vertWinkelEditText.setEnabled(false);
        } else {
            vertWinkelEditText.setEnabled(true);
        }

    }

    public void onBackPressed() {
        // die angezeigten Ergebnisse werden entfernt
        if (vFlip.getDisplayedChild() == 2) {

            TableLayout tab = (TableLayout) findViewById(R.id.tableView);
            // The row at index 0 is kept and all later rows are removed, so the previous results
            // are gone before the next calculation adds rows.
            tab.removeViews(1, tab.getChildCount() - 1);
        }
        
        // On page 0 the default back handling applies. On pages 1 and 2 the flipper steps back
        // with the mirrored animations.
        if (vFlip.getDisplayedChild() != 0) {
            vFlip.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
            vFlip.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
            vFlip.showPrevious();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Anzeige der Info Texte
     */

    public void showGleitReibInfo(View sender) {
        // The three info handlers differ only in the "showView" number passed to TextActivity: 1
        // for the friction info, 2 for STF and 3 for the results.
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 1);
        startActivity(i);
    }

    public void onClickSTF(View sender) {
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 2);
        startActivity(i);
    }

    public void showErgInfo(View sender) {
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 3);
        startActivity(i);
    }

    /**
     * The request code matches the "angle" extra, 1 for vertical and 2 for horizontal, and
     * onActivityResult uses it to choose the target field.
     */
    public void presentAngle(View sender) {

        if (sender.getId() == R.id.winkelButtonVert) {
            Intent i = new Intent(this, AngleActivity.class);
            i.putExtra("angle", 1);
            i.putExtra("mode", AngleActivity.AngleMode.VERTICAL);
            startActivityForResult(i, 1);
        } else if(sender.getId() == R.id.winkelButtonHorizontal)
        {
            Intent i = new Intent(this, AngleActivity.class);
            i.putExtra("angle", 2);
            i.putExtra("mode", AngleActivity.AngleMode.HORIZONTAL);
            startActivityForResult(i, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a null Intent is skipped. Any returned Intent writes its "winkel" extra into a
        // field; on the vertical field, that runs the clamping watcher and disables the distance
        // fields.
        if (data != null) {

            if (requestCode == 1) {
                EditText editText = (EditText) findViewById(R.id.vertWinkel);
                editText.setText(data.getExtras().getString("winkel"));
            } else if(requestCode==2)
            {
                EditText editText = (EditText) findViewById(R.id.horzWinkel);
                editText.setText(data.getExtras().getString("winkel"));
            }

        }
    }

    /**
     * This is the ZurrActivity hook, and it returns a new CalcNiederzurren bound to this activity
     * on each call.
     */
    @Override
    protected Calc getCalc() {
        return new CalcNiederzurren(this);
    }
}
