/*
 * Common entry point that turns a filled ConfigData into an Ergebnis result.
 */
package de.pelmefen.calc;

public interface Calc {
	
	public Ergebnis calcResultWithConfig(ConfigData con);
}
