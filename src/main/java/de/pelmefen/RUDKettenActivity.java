/*
 * Main screen that sets up shared data and picks German or English from the device locale when
 * created, then lets the user switch language with two buttons. Each switch resets the locale,
 * re-inflates the layout, restyles the buttons and start image, and saves the choice in private
 * preferences. The remaining handlers open other screens.
 */
package de.pelmefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Locale;

public class RUDKettenActivity extends Activity {
	private Button button_de;
	private Button button_en;
	private ImageView main_pic;
	private Boolean first = true;
	/** Called when the activity is first created. */
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        // If ParseData setup throws, the stack trace is printed and the screen still loads.
        try {

            ParseData.createInstance(this);

        } catch (IOException e) {
            e.printStackTrace();
        }
       
        
        button_de = (Button) this.findViewById(R.id.button_de);
        button_en = (Button) this.findViewById(R.id.button_en);
        
        main_pic = (ImageView) this.findViewById(R.id.main_pic);
        
        // pick the start language from the device locale
        if(first){
       	 Locale current = getResources().getConfiguration().locale;
       	 if(current.getLanguage().equals("en"))
       		 onClickLangEN(null);
       	 else
       		 onClickLangDE(null);
       	 
       	 first = false;
        }

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);

    }

	public void onClickDiagonal(View sender) {
		Intent i = new Intent(this, DiagonalzurrenActivity.class);
		startActivity(i);
	}

	
	public void onClickNieder(View sender) {
		Intent i = new Intent(this, NiederzurrenActivity.class);
		startActivity(i);
	}

	public void showImprInfo(View sender) {
		Intent i = new Intent(this, TextActivity.class);
		// TextActivity receives the imprint layout's resource id under the "showView" extra.
		i.putExtra("showView", R.layout.impessum);
		startActivity(i);

	}
	 /**
	  * The language must be switched before styling, because switching re-inflates the layout and
	  * would drop any colors or image set earlier.
	  */
	 public void onClickLangDE(View sender) {
		 switchLanguage( "de" );
		 setButtonColorDE();
		 // The choice is written synchronously with commit, as "DE" or "EN" under the "lang" key.
		 SharedPreferences sharedpreferences = getSharedPreferences("RUD_Prefs", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedpreferences.edit();
		 editor.putString("lang","DE");
		 editor.commit();

    }
	 public void onClickLangEN(View sender) {
		 switchLanguage( "en" );
		 setButtonColorEN();
		 SharedPreferences sharedpreferences = getSharedPreferences("RUD_Prefs",
                         Context.MODE_PRIVATE);
	       SharedPreferences.Editor editor = sharedpreferences.edit();
	       editor.putString("lang", "EN");
	       editor.commit(); 

    }
	 
	/**
	 * The views are looked up again because the layout was just re-inflated and the old references
	 * point at discarded views. The chosen language's button gets the light color.
	 */
	private void setButtonColorEN(){
		button_de = (Button) this.findViewById(R.id.button_de);
        button_en = (Button) this.findViewById(R.id.button_en);
        
		button_de.setTextColor(Color.parseColor("#2873af"));
		button_en.setTextColor(Color.parseColor("#ccddec"));
		
		main_pic = (ImageView) this.findViewById(R.id.main_pic);
		
		Drawable myDrawable = this.getResources().getDrawable(R.drawable.startseite_en);
		main_pic.setImageDrawable(myDrawable);
	}
	
	private void setButtonColorDE(){
		button_de = (Button) this.findViewById(R.id.button_de);
        button_en = (Button) this.findViewById(R.id.button_en);
		button_de.setTextColor(Color.parseColor("#ccddec"));
		button_en.setTextColor(Color.parseColor("#2873af"));
		
		main_pic = (ImageView) this.findViewById(R.id.main_pic);
		
		Drawable myDrawable = this.getResources().getDrawable(R.drawable.startseite_de);
		main_pic.setImageDrawable(myDrawable);
	}
	
	 /**
	  * The new Configuration carries only the locale and is applied to the base context's
	  * resources, so later resource lookups use that language. The layout is then set again so its
	  * views are inflated in the new language.
	  */
	 private void switchLanguage( String lang ) {
	        Locale locale = new Locale( lang );
	        Locale.setDefault( locale );

	        Configuration config = new Configuration();
	        config.locale = locale;
	        getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
	        // reload the layout so it picks up the new locale
	        setContentView(R.layout.main);
	    }

}
