/*
 * Stand-in for the plist library com.longevitysoft.android.xml.plist, which no registry serves:
 * only the members this app calls. Reading the XML is handed on to dd-plist (com.googlecode.plist).
 */
package com.longevitysoft.android.xml.plist;

import com.dd.plist.PropertyListParser;

import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;
import java.io.InputStream;

public class PListXMLParser {

	private PListXMLHandler handler;

	public void setHandler(PListXMLHandler handler) {
		this.handler = handler;
	}

	public PListXMLHandler getHandler() {
		return handler;
	}

	/**
	 * Parses an XML plist and hands the result to the handler.
	 */
	public void parse(InputStream is) throws IOException {
		try {
			handler.plist = new PList(PListXMLHandler.convert(PropertyListParser.parse(is)));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
