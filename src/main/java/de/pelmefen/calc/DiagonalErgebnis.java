/*
 * Adds the three per-direction lashing counts to the total. Each field holds the maximum for its
 * direction over all transport modes. CalcDiagonalzurren writes these package-private fields
 * directly and sets the inherited total to the largest of the three.
 */
package de.pelmefen.calc;

public class DiagonalErgebnis extends Ergebnis {
	int ergMitFahrtrichtung;
	int ergGegenFahrtrichtung;
	int ergQuerFahrtrichtung;
	
	public int getErgMitFahrtrichtung() {
		return ergMitFahrtrichtung;
	}
	
	public void setErgMitFahrtrichtung(int ergMitFahrtrichtung) {
		this.ergMitFahrtrichtung = ergMitFahrtrichtung;
	}
	
	public int getErgGegenFahrtrichtung() {
		return ergGegenFahrtrichtung;
	}
	public void setErgGegenFahrtrichtung(int ergGegenFahrtrichtung) {
		this.ergGegenFahrtrichtung = ergGegenFahrtrichtung;
	}
	public int getErgQuerFahrtrichtung() {
		return ergQuerFahrtrichtung;
	}
	public void setErgQuerFahrtrichtung(int ergQuerFahrtrichtung) {
		this.ergQuerFahrtrichtung = ergQuerFahrtrichtung;
	} 
	
}
