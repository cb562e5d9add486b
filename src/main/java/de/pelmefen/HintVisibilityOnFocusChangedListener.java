/*
 * Hides an EditText's hint while it has focus and restores it afterwards; the hint is captured on
 * the first focus change, so one instance serves one field.
 */
package de.pelmefen;

import android.view.View;
import android.widget.EditText;

public class HintVisibilityOnFocusChangedListener implements View.OnFocusChangeListener {
    private CharSequence hint = null;
    
    @Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
        	if (hint==null)
        		hint = ((EditText)v).getHint();
            ((EditText)v).setHint(hasFocus ? null : hint);
        }
    }

}
