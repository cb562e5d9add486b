/*
 * Text field that stores a maximum and a minimum; the constructor takes max before min.
 */
package de.pelmefen.calc;

import android.content.Context;
import android.widget.EditText;

public class CustomEditText extends EditText {

	private double max;
	private double min;

	public CustomEditText (Context c, double max, double min)
	{
		super(c);
		this.max = max;
		this.min = min;
	}

}
