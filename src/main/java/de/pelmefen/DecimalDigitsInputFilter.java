/*
 * Refuses any text edit whose result would not fully match a number made of bounded whole digits
 * and bounded fraction digits, with either "." or "," as the separator.
 */
package de.pelmefen;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a field hold at most digitsBefore digits before and digitsAfter digits after the decimal
 * separator ("." or ","). An edit that would leave any other text is refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final Pattern pattern;

	public DecimalDigitsInputFilter(int digitsBefore, int digitsAfter) {
		// With 5 and 2, "12345,67", "." and the empty string match, while "123456" and "1,234" do
		// not.
		pattern = Pattern.compile("\\d{0," + digitsBefore + "}([.,]\\d{0," + digitsAfter + "})?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Rebuilds the text as it would read after the edit, so the whole field is checked and not
		// only the typed part.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// null keeps the edit; the replaced part of dest keeps the old text.
		return pattern.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
	}
}
