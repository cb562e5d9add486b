/*
 * Holds the user's inputs shared by both calculators: friction value, angles, mass, the list of
 * transport modes to check and the mode currently being computed. The calculators overwrite
 * transport while looping over the list, so it is working state rather than a lasting choice.
 */
package de.pelmefen.calc;

import java.util.ArrayList;

public class ConfigData {

	protected double gleitreibWert;
	protected int blockierKraft;
	/**
	 * Both angles go straight into Math.sin and Math.cos, so they are in radians.
	 */
	protected double winkelAlpha;
	protected double winkelBeta;

	protected int masse = 0;
	protected boolean anordnungGekreuzt;

	protected Transportmittel transport;
	/**
	 * Final and returned by reference, so callers fill it through getTransportMittelArray.
	 * Duplicate entries just repeat the same calculation.
	 */
	private final ArrayList<Transportmittel> transportMittelArray = new ArrayList<Transportmittel>();

	/**
	 * Each constant's name is the key the calculators look up in the transport plist; id follows
	 * declaration order.
	 */
	public enum Transportmittel {
		LKW(0), Bahn(1), Schiff(2);

		public final int id;

		private Transportmittel(int id) {
			this.id = id;
		}
	}

	public double getWinkelAlpha() {
		return winkelAlpha;
	}

	public void setWinkelAlpha(double winkelA) {
		winkelAlpha = winkelA;
	}

	public int getMasse() {
		return masse;
	}

	public void setMasse(int masse) {
		this.masse = masse;
	}

	public Transportmittel getTransport() {
		return transport;
	}

	public void setTransport(Transportmittel transport) {
		this.transport = transport;
	}

	public int getBlockierKraft() {
		return blockierKraft;
	}

	public void setBlockierKraft(int blockierKraft) {
		this.blockierKraft = blockierKraft;
	}

	public double getGleitreibWert() {
		return gleitreibWert;
	}

	public void setGleitreibWert(double gleitreibWert) {
		this.gleitreibWert = gleitreibWert;
	}

	public double getWinkelBeta() {
		return winkelBeta;
	}

	public void setWinkelBeta(double winkelB) {
		winkelBeta = winkelB;
	}

	public ArrayList<Transportmittel> getTransportMittelArray() {
		return transportMittelArray;
	}

	public boolean isAnordnungGekreuzt() {
		return anordnungGekreuzt;
	}

	public void setAnordnungGekreuzt(boolean anordnungGekreuzt) {
		this.anordnungGekreuzt = anordnungGekreuzt;
	}

}
