/*
 * Computes how many lashing units a diagonal lashing needs in each direction, taking the worst
 * case over every transport mode in the config. calcResultWithConfig points con.transport at each
 * mode in turn. The three direction helpers then read that mode's plist coefficients through
 * getParameterC and apply one shared formula. The running maxima per direction and overall go into
 * a DiagonalErgebnis, and the config's transport field is left at the last mode listed.
 */
package de.pelmefen.calc;

import android.content.Context;

import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import de.pelmefen.ParseData;

import java.util.Map;

public class CalcDiagonalzurren implements Calc {

	Dict transportDict;
	Context c;
	
	private static final String TAG = "CALC Diagonalzurren";
	
	public CalcDiagonalzurren(Context c) {
		this.c = c;
	}
		
	/**
	 * Looks up the transport name (the enum constant's name, such as LKW) in the plist root and
	 * returns that entry's key/value map; transportDict is reloaded on every call.
	 */
	public Map<String,PListObject> getParameterC(String transport) {
		transportDict = (Dict) ParseData.getTransport().getRootElement();
		Dict dict = (Dict) transportDict.getConfigMap().get(transport);
		
		return dict.getConfigMap();
	}
	
	/**
	 * With an empty mode list every value stays 0. Each maximum starts at 0, so a negative helper
	 * result (when the friction term exceeds the coefficient) never lowers it.
	 */
	public DiagonalErgebnis calcResultWithConfig(ConfigData con) {
		int result = 0; // Gesamtzurrmittel
		 
		DiagonalErgebnis erg = new DiagonalErgebnis();

		int resQuer = 0; // Zurrmittel horizontal
		int resGegen = 0; // Zurrmittel diagonal
		int resMit = 0; // Zurrmittel diagonal
		
		// Berechne die nötigen Zurrmittel je Transportmittel
		if (con.getTransportMittelArray().size() > 0) {
			
			for (ConfigData.Transportmittel t : con.getTransportMittelArray()) {
				
				// The helpers read the mode from con, so it must be set before they run.
				con.transport = t;
				resMit = Math.max(calcLCFahrtrichtungWithConfig(con),
								  resMit);
				resGegen = Math.max(calcLCGegenFahrtrichtungWithConfig(con),
									resGegen);
				resQuer = Math.max(calcLCQuerFahrtrichtungWithConfig(con), 
								   resQuer);
				result = Math.max(Math.max(Math.max(resMit, resGegen), resQuer), 
								  result);
			}
		}
		
		erg.ergGegenFahrtrichtung = resGegen;
		erg.ergMitFahrtrichtung = resMit;
		erg.ergQuerFahrtrichtung = resQuer;
		erg.setErgGesamt(result);
		
		return erg;
	} 
		
	/**
	 * Uses coefficients cx2 and cz2 and divides by twice (cos beta * cos alpha + mu * sin alpha),
	 * with the angles in radians.
	 */
	private int calcLCGegenFahrtrichtungWithConfig(ConfigData con1) {
		double lc = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());
			
			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cx2"))
					.getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz2"))
					.getValue();
			double cz = Double.parseDouble(cz1);

			double cosbeta = Math.cos(con1.winkelBeta);
			double cosalpha = Math.cos(con1.winkelAlpha);
			double sinalpha = Math.sin(con1.winkelAlpha);
			
			double fgc = 0.981; // fgc = 1g

			// Example: cx 0.8, cz 1, mu 0.3, mass 1000 and both angles 0 give 0.5 * 1000 * 0.981 /
			// 2 = 245.25, which is returned as 245.
			lc = ((cx - con1.gleitreibWert * cz) * con1.masse * fgc / (2 * (cosbeta
					* cosalpha + con1.gleitreibWert * sinalpha)));
		}

		// A zero divisor yields infinity, which Math.round turns into Long.MAX_VALUE, so the min
		// caps it at the largest int.
		return (int) Math.min(Integer.MAX_VALUE, Math.round(lc));
	}

	/**
	 * Same formula with coefficients cy and cz3 and with sin beta in place of cos beta, so beta 0
	 * together with alpha 0 divides by zero.
	 */
	private int calcLCQuerFahrtrichtungWithConfig(ConfigData con1) {
		double lc = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());
			
			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cy"))
					.getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz3"))
					.getValue();
			double cz = Double.parseDouble(cz1);

			double sinbeta = Math.sin(con1.winkelBeta);
			double cosalpha = Math.cos(con1.winkelAlpha);
			double sinalpha = Math.sin(con1.winkelAlpha);
			
			double fgc = 0.981; // fgc = 1g

			lc = ((cx - con1.gleitreibWert * cz) * con1.masse * fgc / (2 * (sinbeta
					* cosalpha + con1.gleitreibWert * sinalpha)));
		}

		return (int) Math.min(Integer.MAX_VALUE, Math.round(lc));
	}

	/**
	 * Same formula as the other two directions, with coefficients cx1 and cz1.
	 */
	private int calcLCFahrtrichtungWithConfig(ConfigData con1) {
		double lc = 0;

		if (con1 != null) {
			Map<String,PListObject> config = getParameterC(con1.getTransport()
					.toString());
			
			String cx1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cx1"))
					.getValue();
			double cx = Double.parseDouble(cx1);
			String cz1 = ((com.longevitysoft.android.xml.plist.domain.String) config.get("cz1"))
					.getValue();
			double cz = Double.parseDouble(cz1);

			double cosbeta = Math.cos(con1.winkelBeta);
			double cosalpha = Math.cos(con1.winkelAlpha);
			double sinalpha = Math.sin(con1.winkelAlpha);
			
			double fgc = 0.981; // fgc = 1g

			lc = ((cx - con1.gleitreibWert * cz) * con1.masse * fgc / (2 * (cosbeta
					* cosalpha + con1.gleitreibWert * sinalpha)));
		}

		return (int) Math.min(Integer.MAX_VALUE, Math.round(lc));
	}

}
