/*
 * Loads the asset files transportmittel.plist and ketten.plist once and keeps the parsed results
 * in static fields. The static getters read them, and they return null until createInstance has
 * parsed both files.
 */
package de.pelmefen;

import android.content.Context;
import android.content.res.AssetManager;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;
import java.io.InputStream;

public class ParseData {

	static ParseData instance;
	static PListXMLParser parser;
	private static PList transport;
	private static PList ketten;

	private ParseData() {
	}

	/**
	 * If either parse throws, instance stays null and the next call parses both files again.
	 */
	public static ParseData createInstance(Context c) throws IOException {

		// Only the first call that parses both files keeps the instance. Later calls return it
		// and ignore the Context passed in.
		if (instance == null) {
			setTransport(parsePlist(c, "transportmittel.plist"));
			setKetten(parsePlist(c, "ketten.plist"));

			instance = new ParseData();
		}
		return instance;
	}

	/**
	 * A new parser and handler are created for each file, and the stream is closed even when
	 * parsing fails.
	 */
	private static PList parsePlist(Context c, String filename)
			throws IOException {
		AssetManager am = c.getAssets();
		InputStream is = am.open(filename,
				AssetManager.ACCESS_BUFFER);
		parser = new PListXMLParser();
		PListXMLHandler handler = new PListXMLHandler();
		parser.setHandler(handler);
		try {
			parser.parse(is);
		} finally {
			is.close();
		}
		return ((PListXMLHandler) parser.getHandler()).getPlist();
	}

	public static PList getTransport() {
		return transport;
	}

	public static void setTransport(PList transport) {
		ParseData.transport = transport;
	}

	public static PList getKetten() {
		return ketten;
	}

	public static void setKetten(PList ketten) {
		ParseData.ketten = ketten;
	}

}
