/*
 * Computes how many tie-down lashings are needed, as the worst case over every transport mode and
 * direction. calcResultWithConfig sets con.transport to each mode in turn. Each helper casts the
 * config to ConfigDataNiederzurren, reads that mode's coefficients via getParameterC and divides
 * the force to hold by 1.5 * mu * sin alpha * stf. Only the overall maximum is returned, and it is
 * never below 1.
 */
package de.pelmefen.calc;

import android.content.Context;

import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import de.pelmefen.ParseData;

import java.util.Map;

public class CalcNiederzurren implements Calc {

	Dict transportDict;
	Context c;

	public CalcNiederzurren(Context c) {
		this.c = c;
	}

	public Map<String,PListObject> getParameterC(String transport) {
		transportDict = (Dict) ParseData.getTransport().getRootElement();
		Dict dict = (Dict) transportDict.getConfigMap().get(transport);

		return dict.getConfigMap();
	}

	/**
	 * The config passed in must be a ConfigDataNiederzurren, or the helpers' casts throw
	 * ClassCastException.
	 */
	public Ergebnis calcResultWithConfig(ConfigData con) {
		Ergebnis erg = new Ergebnis();
		int result = 0; // Gesamtzurrmittel

		// Berechne die nötigen Zurrmittel je Transportmittel
		if (con.getTransportMittelArray().size() > 0) {
			for (ConfigData.Transportmittel t : con.getTransportMittelArray()) {
				int resmit = 0; // Zurrmittel seitlich
				int resgegen = 0; // Zurrmittel seitlich
				int resquer = 0; // Zurrmittel horizontal

				con.transport = t;

				resmit = calcAnzahlFahrtrichtungWithConfig(con);
				resgegen = calcAnzahlGegenFahrtrichtungWithConfig(con);
				resquer = calcAnzahlQuerFahrtrichtungWithConfig(con);

				result = Math.max(Math.max(Math.max(resmit, resgegen), resquer),
						result);
			}
		}
		// An empty mode list, or results that are all zero or negative, still reports one lashing.
		erg.setErgGesamt(Math.max(1, result));
		
		return erg;
	}

	/**
	 * Uses coefficients cx2 and cz2; unlike the forward case, bc is not subtracted here.
	 */
	private int calcAnzahlGegenFahrtrichtungWithConfig(ConfigData cfg) {
		ConfigDataNiederzurren con1 = (ConfigDataNiederzurren) cfg;
		double anzahl = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());
			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cx2"))
					.getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz2")).getValue();
			double cz = Double.parseDouble(cz1);

			double sinalpha = Math.sin(con1.winkelAlpha);
			double fak = 1.5;
			double fgc = 0.981; // fgc = 1g

			// Example: cx 0.8, cz 1, mu 0.3, mass 1000, alpha pi/2 and stf 500 give 490.5 / 225 =
			// 2.18, which is reported as 3.
			anzahl = ((cx - con1.gleitreibWert * cz) * con1.masse * fgc / (fak
					* con1.gleitreibWert * sinalpha * con1.stf));

			return (int) Math.min(Integer.MAX_VALUE, Math.round(0.5 + anzahl));
		}

		return 0;
	}

	/**
	 * Sideways case with coefficients cy and cz3 and the same divisor; mu or stf of 0 makes the
	 * count the largest int.
	 */
	private int calcAnzahlQuerFahrtrichtungWithConfig(ConfigData cfg) {
		ConfigDataNiederzurren con1 = (ConfigDataNiederzurren) cfg;
		double anzahl = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());
			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cy"))
					.getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz3"))
					.getValue();
			double cz = Double.parseDouble(cz1);

			double sinalpha = Math.sin(con1.winkelAlpha);
			double fak = 1.5;
			double fgc = 0.981; // fgc = 1g

			anzahl = ((cx - con1.gleitreibWert * cz) * con1.masse * fgc / (fak
					* con1.gleitreibWert * sinalpha * con1.stf));

			return (int) Math.min(Integer.MAX_VALUE, Math.round(0.5 + anzahl));
		}

		return 0;
	}

	/**
	 * Forward case with coefficients cx1 and cz1. bc is subtracted from the force before dividing,
	 * so a larger bc lowers the count.
	 */
	private int calcAnzahlFahrtrichtungWithConfig(ConfigData cfg) {
		ConfigDataNiederzurren con1 = (ConfigDataNiederzurren) cfg;
		double anzahl = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());

			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cx1")).getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz1"))
					.getValue();
			double cz = Double.parseDouble(cz1);

			double sinalpha = Math.sin(con1.winkelAlpha);
			double fak = 1.5;
			double fgc = 0.981; // fgc = 1g

			anzahl = (((cx - con1.gleitreibWert * cz) * con1.masse * fgc - con1.bc) / (fak
					* con1.gleitreibWert * sinalpha * con1.stf));

			// Adding 0.5 before rounding pushes fractions up, so 2.1 becomes round(2.6) = 3. A
			// count past int, as from a flat lashing (sin 0), stays the largest int.
			return (int) Math.min(Integer.MAX_VALUE, Math.round(0.5 + anzahl));
		}

		return 0;
	}

}
