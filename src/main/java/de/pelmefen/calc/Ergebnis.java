/*
 * Holds the overall lashing count that every Calc returns.
 */
package de.pelmefen.calc;

public class Ergebnis {
	private int ergGesamt;
	
	public int getErgGesamt() {
		return ergGesamt;
	}

	public void setErgGesamt(int ergGesamt) {
		this.ergGesamt = ergGesamt;
	}	
}
