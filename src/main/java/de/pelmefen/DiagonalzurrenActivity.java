/*
 * Drives a three-screen input flow for diagonal lashing inside one ViewFlipper. Screen 0 takes the
 * mass, the friction value, the transport modes and a crossed or uncrossed arrangement. Screen 1
 * takes either two rope angles or the three distances a, b and c, and screen 2 holds the result
 * table. onClickNext checks the screen on display, writes its values into the shared config object
 * and flips forward once the checks pass, while onBackPressed flips back and clears result rows.
 * Text watchers tidy and clamp the inputs while they are typed and make the angle inputs and the
 * distance inputs exclude each other.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import de.pelmefen.calc.Calc;
import de.pelmefen.calc.CalcDiagonalzurren;
import de.pelmefen.calc.ConfigData;

import java.util.Locale;

// Activity mit 3 Screens
public class DiagonalzurrenActivity extends ZurrActivity
{
	/**
	 * Holds diag1, diag2 and diag3 as children 0, 1 and 2; onClickNext and onBackPressed branch on
	 * getDisplayedChild to know which screen is active.
	 */
	ViewFlipper vFlip;


	private LayoutInflater inflater;

	/**
	 * The three screen layouts, inflated without attaching and then added to vFlip in this order;
	 * diag1 and diag2 are also searched directly for the HTML labels.
	 */
	View diag1;
	View diag2;
	View diag3;
    /**
     * The two angle fields and the three distance fields below are alternative inputs; their
     * watchers disable one group as soon as the other holds any text.
     */
    EditText horWinkelEditText;
    EditText vertWinkelEditText;
    EditText reibWertEditText;
    EditText aAbstandlEditText;
    EditText bAbstandlEditText;
    EditText cAbstandlEditText;
    EditText masseeditText;
    /**
     * Kept as an exclusive pair by their touch listeners; the checked state of btngekr is what
     * onClickNext stores as the arrangement.
     */
    ToggleButton btngekr ;
    ToggleButton btnunGekr;

    /**
     * A checked transport toggle means that mode is left out: onClickNext adds a mode to the list
     * only when its button is unchecked.
     */
    ToggleButton lkwBtn;
    ToggleButton bahnBtn;
    ToggleButton schiffBtn;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The stored language code is applied before setContentView so the layouts below are
        // inflated with that locale's resources; without a stored value "DE" is used.
        SharedPreferences sharedpreferences = getSharedPreferences("RUD_Prefs", Context.MODE_PRIVATE);
        String curLang = sharedpreferences.getString("lang","DE"); //To pass default value DE
        switchLanguage(curLang);


        setContentView(R.layout.diagonalzurrenswitch); // laden des Base Layouts
        // A fresh configuration for each creation; the later screens and the animation listeners
        // all read and write this same object.
        config = new ConfigData();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        vFlip =  (ViewFlipper) findViewById(R.id.viewFlipper1); // instanziieren des Flippers

        // Inflated with vFlip as parent only for layout parameters; the views must be added to the
        // flipper before findViewById below can reach their widgets through the activity's content
        // view.
        diag1 = getLayoutInflater().inflate(R.layout.diagonalzurren1, vFlip, false);
        diag2 = getLayoutInflater().inflate(R.layout.diagonalzurren2, vFlip, false);
        diag3 = getLayoutInflater().inflate(R.layout.diagonalzurren3, vFlip, false);

        vFlip.addView(diag1); // hinzufügen der Layouts
        vFlip.addView(diag2);
        vFlip.addView(diag3);

        lkwBtn = (ToggleButton)findViewById(R.id.lkwBtn); // LKW Toggle
        bahnBtn = (ToggleButton)findViewById(R.id.bahnBtn);
        schiffBtn = (ToggleButton)findViewById(R.id.schiffBtn);

        masseeditText = (EditText) findViewById(R.id.masseTextFeld);

        // Because checked means excluded in onClickNext, these two calls start Bahn and Schiff out
        // of the transport list.
        bahnBtn.setChecked(true); // Dauerhaft ausgewählt
        schiffBtn.setChecked(true);   // Dauerhaft ausgewählt

        View vertikesFahrzeug = findViewById(R.id.vertFahrzeug); // Bilder, die auf die HorizontalAngleActivity zeigen
        // Each of the three vehicle pictures opens HorizontalAngleActivity with its own icon value
        // 1, 2 or 3; returning false leaves the touch event to the view's normal handling.
        vertikesFahrzeug.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Intent i = new Intent(DiagonalzurrenActivity.this.getApplicationContext(), HorizontalAngleActivity.class);
                i.putExtra("icon",1); // Übergibt welches Bild geklickt wurde (Erklärungsbilder)
                startActivity(i);
                return false;
            }
        });

        View horizFahrzeug = findViewById(R.id.horzFahrzeug);
        horizFahrzeug.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Intent i = new Intent(DiagonalzurrenActivity.this.getApplicationContext(), HorizontalAngleActivity.class);
                i.putExtra("icon",2); // Übergibt welches Bild geklickt wurde (Erklärungsbilder)
                startActivity(i);
                return false;
            }
        });

        View abstandFahrzeug = findViewById(R.id.abstandFahrzeug);
        abstandFahrzeug.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Intent i = new Intent(DiagonalzurrenActivity.this.getApplicationContext(), HorizontalAngleActivity.class);
                i.putExtra("icon",3); // Übergibt welches Bild geklickt wurde (Erklärungsbilder)
                startActivity(i);
                return false;
            }
        });


        btngekr =  ((ToggleButton) findViewById(R.id.btnGekreuzt)); // gekreuzte Anordnung
        btnunGekr = ((ToggleButton) findViewById(R.id.btnUngekreuzt)); // ungekreuzte Anordnung


        // Handles the pair by hand: on ACTION_DOWN the touched button flips and the other takes
        // the opposite state, so tapping either one swaps both, e.g. crossed checked becomes
        // crossed unchecked with uncrossed checked. Returning true for every event consumes it, so
        // the ToggleButton's own click toggle never runs and cannot undo the swap.
        btngekr.setOnTouchListener(new OnTouchListener()   // berarbeiten des TouchEvents für die ToggleButton
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                btngekr.setChecked(!btngekr.isChecked());
                btnunGekr.setChecked(!btngekr.isChecked());  // jeweils anderen Button auf seinen gegensatz setzten
                }
                return true; // Lassen sie das Event nicht weiter fortschreiten
            }
        });

        // Mirror of the listener above with the roles of the two buttons exchanged.
        btnunGekr.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    btnunGekr.setChecked(!btnunGekr.isChecked());
                    btngekr.setChecked(!btnunGekr.isChecked());
                }
                return true; // Lassen sie das Event nicht weiter fortschreiten
            }
        });

        masseeditText.addTextChangedListener(new TextWatcher()   // führende 0 im Masse Eingabe Feld verhindern
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // String.matches must cover the whole text, so only a field holding exactly "0" is
                // cleared; "10" or "05" stay. Setting the empty text calls this watcher again,
                // which then finds no match and stops.
                if (masseeditText.getText().toString().matches("^0"))
                {
                    masseeditText.setText("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });


        // setChecked does not pass through onTouch, so these calls only fix the starting state
        // with crossed selected.
        btngekr.setChecked(true); // gekreuzter button wird zu anfang ausgewählt
        btnunGekr.setChecked(false);


         // The distance picture is shared by the three blink animations below; each fades it out
         // over 500 ms and back in once, because REVERSE mode with one repeat plays the fade
         // backwards.
         final ImageView  img=(ImageView) findViewById(R.id.abstandFahrzeug);
         final Animation a1 = new AlphaAnimation(1.00f, 0.00f);
         a1.setRepeatCount(1);
         a1.setRepeatMode(Animation.REVERSE);
         a1.setDuration(500);
         a1.setAnimationListener(new AnimationListener() // animation listner um das bild der "blinkenden" e Punkten auszutauschen
         {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                // onAnimationRepeat runs at the turning point when the picture is fully
                // transparent, so the picture for the arrangement stored in config is swapped in
                // unseen; it stays until another animation or onClickNext replaces it.
                if(config.isAnordnungGekreuzt())
                    img.setImageResource(R.drawable.fahrzeug_5);
                else
                    img.setImageResource(R.drawable.fahrzeug_11);

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

        });

        // Same blink as a1, started from the B field, with fahrzeug_8 for crossed and fahrzeug_12
        // for uncrossed.
        final Animation a2 = new AlphaAnimation(1.00f, 0.00f);
        a2.setRepeatCount(1);
        a2.setRepeatMode(Animation.REVERSE);
        a2.setDuration(500);
        a2.setAnimationListener(new AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                if(config.isAnordnungGekreuzt())
                    img.setImageResource(R.drawable.fahrzeug_8);
                else
                    img.setImageResource(R.drawable.fahrzeug_12);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

        });

        // Same blink again, started from the C field, with fahrzeug_9 for crossed and fahrzeug_13
        // for uncrossed.
        final Animation a3 = new AlphaAnimation(1.00f, 0.00f);
        a3.setRepeatCount(1);
        a3.setRepeatMode(Animation.REVERSE);
        a3.setDuration(500);
        a3.setAnimationListener(new AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
                if(config.isAnordnungGekreuzt())
                    img.setImageResource(R.drawable.fahrzeug_9);
                else
                    img.setImageResource(R.drawable.fahrzeug_13);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

        });

        aAbstandlEditText =(EditText) findViewById(R.id.abstandA);
        bAbstandlEditText =(EditText) findViewById(R.id.abstandB);
        cAbstandlEditText =(EditText) findViewById(R.id.abstandC);

        // onFocusChange fires both when a field gains and when it loses focus and hasFocus is not
        // checked, so moving from A to B starts a1 and then a2 on the same picture; starting a2
        // replaces a1 on the view.
        aAbstandlEditText.setOnFocusChangeListener(new OnFocusChangeListener()   // animations auslöser für das anzeigen der "blinkenden" e punkte neben den eingabefeldern
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                img.startAnimation(a1);
            }
        });

        bAbstandlEditText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                img.startAnimation(a2);
            }
        });

        cAbstandlEditText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                img.startAnimation(a3);
            }
        });

        // Replacing placeholders in TextView with a Html string
        try {
            // Any exception while setting these HTML labels is swallowed by the empty catch,
            // leaving the layout's own text in place.
            TextView massetextview =(TextView)diag1.findViewById(R.id.MasseTextView);
            massetextview.setText(Html.fromHtml(getString(R.string.masse)));

            TextView vWinkelTxtView =(TextView)diag2.findViewById(R.id.textVertLabel);
            vWinkelTxtView.setText(Html.fromHtml(getString(R.string.vertikalwinkel)));

            TextView hWinkelTxtView =(TextView)diag2.findViewById(R.id.textHorzLabel);
            hWinkelTxtView.setText(Html.fromHtml(getString(R.string.horz_winkel)));



            }
        catch (Exception e) {
        }




        vertWinkelEditText = (EditText) findViewById(R.id.vertWinkel);  // vertikaler Winkel

        horWinkelEditText = (EditText) findViewById(R.id.horzWinkel); // hozontaler Winkel

        // Disabled together with the angle fields while any distance holds text, so the angle
        // picker cannot refill them.
        final ImageButton winkelButton = (ImageButton) findViewById(R.id.winkelButtonVert);

        vertWinkelEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (vertWinkelEditText.getText().toString().matches("^0"))
                {
                    vertWinkelEditText.setText("");
                }

                // Clamps to 0 to 90 degrees, e.g. "95" is replaced by "90"; that setText call
                // re-enters this watcher, where 90 passes and the recursion ends.
                String vWinkel = vertWinkelEditText.getText().toString();
                if (vWinkel.length()>0)
                {
                    int wert=Integer.parseInt(vWinkel);
                    if (wert>90)
                    {
                        vertWinkelEditText.setText("90");
                    }
                    else if (wert<0)
                    {
                        vertWinkelEditText.setText("0");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)  // weiter EIngaben sind gesperrt
            {
                // The three distance fields stay enabled only while both angle fields are empty,
                // e.g. typing "3" into either angle disables all of them and deleting both angles
                // enables them again.
                aAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
                bAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
                cAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
            }
        });

        horWinkelEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same rules as the vertical field: a lone "0" is cleared and values are clamped
                // to 0 to 90.
                if (horWinkelEditText.getText().toString().matches("^0"))
                {
                    horWinkelEditText.setText("");
                }



                String hWinkel = horWinkelEditText.getText().toString();
                if (hWinkel.length()>0)
                {
                    int wert = Integer.parseInt(hWinkel);
                    if (wert>90)
                    {
                        horWinkelEditText.setText("90");
                    }
                    else
                        if (wert<0)
                        {
                            horWinkelEditText.setText("0");
                        }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)   // weitere Eingaben sind gesperrt
            {
                // Same enable rule as the vertical watcher, so the outcome does not depend on
                // which angle field changed last.
                aAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
                bAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
                cAbstandlEditText.setEnabled(vertWinkelEditText.length()<=0 && horWinkelEditText.length()<=0);
            }
        });

        // setFilters replaces the field's whole filter array, so this DecimalDigitsInputFilter is
        // the only filter on distance A.
        aAbstandlEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});

        aAbstandlEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only the exact text "00" is reduced to "0"; a single leading 0 is kept so
                // decimals such as "0.5" can still be typed.
                if (aAbstandlEditText.getText().toString().matches("^00"))
                {
                    aAbstandlEditText.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)   // weitere Eingaben sind gesperrt
            {
                // Angle fields and the picker button are enabled only when all three distances are
                // empty; a value in any one of A, B or C locks the angle route.
                vertWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                horWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                winkelButton.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
            }
        });

        // Distance B gets the same single filter and the same "00" and enable rules as A.
        bAbstandlEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});

        bAbstandlEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (bAbstandlEditText.getText().toString().matches("^00"))
                {
                    bAbstandlEditText.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)   // weitere Eingaben sind gesperrt
            {
                vertWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                horWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                winkelButton.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
            }
        });

        // Distance C gets the same single filter and the same "00" and enable rules as A.
        cAbstandlEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});

        cAbstandlEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (cAbstandlEditText.getText().toString().matches("^00"))
                {
                    cAbstandlEditText.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s)   // weitere Eingaben sind gesperrt
            {
                vertWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                horWinkelEditText.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
                winkelButton.setEnabled(aAbstandlEditText.length()<=0 && bAbstandlEditText.length()<=0 && cAbstandlEditText.length()<=0);
            }
        });

        reibWertEditText = (EditText) findViewById(R.id.reibWert);
        reibWertEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // As with the distances, only the exact text "00" is reduced to "0", leaving room
                // for "0,5" or "0.5".
                if (reibWertEditText.getText().toString().matches("^00"))
                {
                    reibWertEditText.setText("0");
                }
                String drWert = reibWertEditText.getText().toString();
                if (drWert.length()>0)
                {
                    // A comma is accepted as the decimal separator. Values are clamped to 0 to
                    // 0.6, e.g. "0,7" becomes "0.6". The lower limit of 0.01 is applied on Next.
                    // Text that is no number yet, such as a lone ",", is left to the next digit.
                    try
                    {
                        double wert = Double.parseDouble(drWert.replace(",","."));
                        if (wert>0.6)
                        {
                            reibWertEditText.setText("0.6");
                        }
                        else if (wert < 0.0)
                        {
                            reibWertEditText.setText("0");
                        }
                    }
                    catch (NumberFormatException e) {}

                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });



    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration; only
     * strings and layouts loaded afterwards see the change, not views already on screen.
     */
    private void switchLanguage(String lang)
    {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }
	
	    /**
     * called whenever the AngleActivity should be presented
     * 
     * @param sender
     */
    public void presentAngle(View sender)
    {
        // The vertical angle button starts AngleActivity for a result with request code 1, which
        // onActivityResult maps back to the vertical field; the horizontal button only opens
        // HorizontalAngleActivity with icon 0 and expects no result.
        if (sender.getId() == R.id.winkelButtonVert)
        {
            Intent i = new Intent(this, AngleActivity.class);
            i.putExtra("angle", 1);
            i.putExtra("mode", AngleActivity.AngleMode.VERTICAL);
            // to know which one's result it is later
            startActivityForResult(i, 1);
        }
        else if (sender.getId() == R.id.winkelButtonHorizontal)
        {
            Intent i = new Intent(this, HorizontalAngleActivity.class);
            i.putExtra("icon", 0);
            startActivity(i);
        }
    }

   	
  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is written when data is null, and resultCode is not checked. Request code 1
        // fills the vertical field and 2 the horizontal one from the "winkel" extra; setText runs
        // that field's watcher, so a returned angle is clamped and disables the distance fields.
        if (data != null)
        {
            if (requestCode == 1)
            {
                EditText editText = (EditText) findViewById(R.id.vertWinkel);
                editText.setText(data.getExtras().getString("winkel"));
            }
            else if (requestCode == 2)
            {
                EditText editText = (EditText) findViewById(R.id.horzWinkel);
                editText.setText(data.getExtras().getString("winkel"));
            }
        }
    }
	
	/**
     * called whenever the about text image-zurrangle should be shown
     * 
     * @param sender
     */
    public void showAngleImage(View sender)
    {
        // Opens TextActivity with showView 5; the info methods below use 1 and 3 for their texts.
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 5);
        startActivity(i);
    }
	
	    /**
     * called whenever the next button is pushed
     * 
     * @param sender
     */
    public void onClickNext(View sender)
    {
        reibWertEditText.clearFocus();

        // The stored language is applied again on each Next so the dialog strings loaded below use
        // it.
        SharedPreferences sharedpreferences = getSharedPreferences("RUD_Prefs", Context.MODE_PRIVATE);
        String curLang = sharedpreferences.getString("lang","DE"); //To pass default value DE

        switchLanguage(curLang);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.right_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.left_out);

        vFlip.setInAnimation(in);
        vFlip.setOutAnimation(out);

        // Screen 0: each failed check shows a dialog and returns before showNext, so the flipper
        // stays on this screen.
        if (vFlip.getDisplayedChild() == 0)
        // to check if first screen is displayed
        {

            try
            {
                EditText editText = (EditText) findViewById(R.id.masseTextFeld); // Masse Eingabe Feld 1 - 999.999
                // Empty or non-numeric text makes parseInt throw, which the catch below turns into
                // the general falsche_eingabe dialog; a number outside 1 to 999999, e.g. "0" or
                // "1000000", gets the mass dialog instead.
                if ((Integer.parseInt(editText.getText().toString()) >= 1000000) || Integer.parseInt(editText.getText().toString()) < 1)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(R.string.falsche_masse_eingabe));
                    alertDialogBuilder.setNeutralButton(getString(R.string.ok), null);
                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                    return;
                }
                else
                {
                    // Zieht die Eingabe von dem Masse Eingabe Feld
                    // und setzt es in der Config Datei. Und uberprüft den Wert
                    // falls es nicht korrekt ist
                    config.setMasse(Integer.parseInt(editText.getText().toString()));

                    double dReibWert;
                    // gleit reib eingabe feld
                    editText = (EditText) findViewById(R.id.reibWert);
                    CharSequence sReibWert = editText.getText();
                    // Non-empty friction text is parsed with a comma accepted as decimal
                    // separator; an empty field falls back to 0.01 when a hint is set and
                    // otherwise throws into the general error dialog. The mass is already stored
                    // in config when this step fails.
                    if (sReibWert != null && sReibWert.length() > 0)
                    {
                        dReibWert = Double.parseDouble(sReibWert.toString().replace(",", "."));
                    }
                    else
                    {

                        if (reibWertEditText.getHint().length() > 0)
                        {
                            // leeres Feld mit Hint: Mindestwert verwenden
                            dReibWert = 0.01;
                        }
                        else
                        {
                            throw new Exception();
                        }
                    }

                    // Values under 0.01 are raised and written back, e.g. "0" is stored as 0.01
                    // and the field then shows "0.01"; the upper limit of 0.6 is already applied
                    // while typing.
                    if (dReibWert < 0.01)
                    {
                        editText.setText("0.01");
                        dReibWert = 0.01;
                    }

                    config.setGleitreibWert(dReibWert); // speichern des Reibwerts
                }
            }
            catch (Exception e)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.falsche_eingabe));
                alertDialogBuilder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                return;
            }

            // The list is cleared before refilling, so pressing Next again after a back step does
            // not collect duplicate modes.
            config.getTransportMittelArray().clear();
            if (!lkwBtn.isChecked()) // LKW Button
            {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.LKW);
            }

            if (!bahnBtn.isChecked()) // Bahn Button
            {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.Bahn);
            }
            if (!schiffBtn.isChecked()) // Schiff Button
            {
                config.getTransportMittelArray().add(ConfigData.Transportmittel.Schiff);
            }

            // The arrangement is stored before the empty-list check, so config holds it even when
            // the transport dialog stops the step.
            config.setAnordnungGekreuzt(btngekr.isChecked());

            if (config.getTransportMittelArray().size() == 0) // wenn keins ausgewählt ist
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.falsche_transport_eingabe));
                alertDialogBuilder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                return;
            }

            EditText editText = (EditText) findViewById(R.id.masseTextFeld);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard through the window token of the mass field; the token
            // belongs to the whole window, not only to that field.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            ImageView img = (ImageView) findViewById(R.id.vertFahrzeug);
            if (config.isAnordnungGekreuzt())
            {
                img.setImageResource(R.drawable.fahrzeug_3);
            }
            else
            {
                img.setImageResource(R.drawable.fahrzeug_3);
            }

            // The pictures of screen 1 are switched to match the stored arrangement; the distance
            // picture set here is the one the blink animations later replace.
            img = (ImageView) findViewById(R.id.horzFahrzeug);
            if (config.isAnordnungGekreuzt())
            {
                img.setImageResource(R.drawable.fahrzeug_4);
            }
            else
            {
                img.setImageResource(R.drawable.fahrzeug_10);
            }

            img = (ImageView) findViewById(R.id.abstandFahrzeug);
            if (config.isAnordnungGekreuzt())
            {
                img.setImageResource(R.drawable.fahrzeug_5);
            }
            else
            {
                img.setImageResource(R.drawable.fahrzeug_11);
            }
        }
        else if (vFlip.getDisplayedChild() == 1)
        {
            // Screen 1: a complete pair of angles takes priority over the distances; parse errors
            // and incomplete input both end in the falsche_eingabe dialog.
            try
            {
                EditText aEditText = (EditText) findViewById(R.id.abstandA); // vertikaler Abstand des Eingabe Feld
                EditText bEditText = (EditText) findViewById(R.id.abstandB); // horizontaler Abstand des Eingabe Feld
                EditText cEditText = (EditText) findViewById(R.id.abstandC); //  Seillänge Eingabe Feld

                // check if winkel-eingabe is empty
                EditText editText = (EditText) findViewById(R.id.vertWinkel); //  vertikaler Seillwinkel
                EditText editText2 = (EditText) findViewById(R.id.horzWinkel); // hozontaler Seilwinkel
                if (editText.getText().toString().length() != 0 && editText2.getText().toString().length() != 0 )
                {
                    // Degrees are converted to radians before storing, e.g. 45 becomes 45 / 180 *
                    // π ≈ 0.785.
                    config.setWinkelAlpha(Double.parseDouble(editText.getText().toString()) / 180 * Math.PI);  // vertikale winkel gleichung
                    config.setWinkelBeta(Double.parseDouble(editText2.getText().toString()) / 180 * Math.PI);   // hoziontale winkel gleichung
                }
                else if (aEditText.getText().toString().length() != 0 &&
                        bEditText.getText().toString().length() != 0 &&
                        cEditText.getText().toString().length() != 0)
                {
                    // else ckeck if seildaten-eingabe is empty
                    // if it is not then calculate values for angle variables
                    // the angle values are saved in config file

                    double c = Double.parseDouble(cEditText.getText().toString().replace(",","."));
                    double b = Double.parseDouble(bEditText.getText().toString().replace(",","."));
                    double a = Double.parseDouble(aEditText.getText().toString().replace(",","."));

                    // Alpha is atan of a over the length sqrt(b² + c²), and beta is atan(b / c),
                    // e.g. a = 1, b = 3, c = 4 gives sqrt(9 + 16) = 5, alpha = atan(0.2) ≈ 0.197
                    // and beta = atan(0.75) ≈ 0.644 radians. With c = 0 and b > 0, b / c is
                    // infinite and beta becomes π/2 without an exception.
                    double winkelAlpha = Math.atan(a / Math.sqrt(b * b + c * c)); // winkel a
                    config.setWinkelAlpha(winkelAlpha);

                    double winkelBeta = Math.atan(b / c); // winkel b
                    config.setWinkelBeta(winkelBeta);
                }
                else
                    // throw exception when both Eingabe is empty
                {
                    // Thrown only when neither input set is complete. It reaches the catch
                    // below, which shows the "falsche_eingabe" dialog and stays on this screen.
                    throw new NullPointerException();   // wirft die Exception nullZeigerException
                }

            }
            catch (Exception e)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(getString(R.string.falsche_eingabe));
                alertDialogBuilder.setNeutralButton(getString(R.string.ok), null);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                return;
            }

            EditText editText = (EditText) findViewById(R.id.vertWinkel);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

            // berechne runs with the key "diagonal" only after both angles are stored in config;
            // showNext below then reveals screen 2.
            berechne("diagonal");
        }

        // Reached after screen 0 or 1 passed its checks, and directly on screen 2; a ViewFlipper
        // wraps around, so Next on the last screen returns to the first.
        vFlip.showNext();
    }

    @Override
    public void onBackPressed()
    {
        // if last screen is displayed, delete the rows
        if (vFlip.getDisplayedChild() == 2)
        {
            // Keeps only the first row of tableView, e.g. with 6 children removeViews(1, 5) leaves
            // child 0; this runs before flipping, so a new calculation starts from that single
            // row.
            TableLayout tab = (TableLayout) findViewById(R.id.tableView);
            tab.removeViews(1, tab.getChildCount() - 1);
        }

        // if any screen other than the first one is displayed , move to the
        // previous one
        if (vFlip.getDisplayedChild() != 0)
        {
            // The backward slide animations are set each time because onClickNext leaves its
            // forward ones on the flipper.
            Animation in = AnimationUtils.loadAnimation(this, R.anim.left_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.right_out);

            vFlip.setInAnimation(in);
            vFlip.setOutAnimation(out);
            vFlip.showPrevious();
        }
        else
        {
            // On the first screen the default back handling finishes the activity.
            super.onBackPressed();
        }

    }
     /**
     * called whenever the GleitReib information should be shown
     * 
     * @param sender
     */
    public void showGleitReibInfo(View sender)
    {
        // Opens TextActivity with showView 1.
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 1);
        startActivity(i);
    }
  /**
     * called whenever the results information should be shown
     * 
     * @param sender
     */
    public void showErgInfo(View sender)
    {
        // Opens TextActivity with showView 3.
        Intent i = new Intent(this, TextActivity.class);
        i.putExtra("showView", 3);
        startActivity(i);
    }
	
	
    @Override
    protected Calc getCalc()
    {
        // Each call returns a new CalcDiagonalzurren bound to this activity, so no calculator is
        // kept between calls here.
        return new CalcDiagonalzurren(this);
    }

 	
}
