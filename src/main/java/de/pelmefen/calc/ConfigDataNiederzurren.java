/*
 * Adds bc and stf, the two integer inputs read only by CalcNiederzurren's formulas.
 */
package de.pelmefen.calc;

public class ConfigDataNiederzurren extends ConfigData {
	
	int bc;
	int stf;

	public int getBc() {
		return bc;
	}

	public void setBc(int bc) {
		this.bc = bc;
	}

	public int getStf() {
		return stf;
	}

	public void setStf(int stf) {
		this.stf = stf;
	}

	
}
