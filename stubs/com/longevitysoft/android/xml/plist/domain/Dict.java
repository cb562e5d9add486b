/*
 * Stand-in for the plist library com.longevitysoft.android.xml.plist, which no registry serves:
 * only the members this app calls. Reading the XML is handed on to dd-plist (com.googlecode.plist).
 */
package com.longevitysoft.android.xml.plist.domain;

import java.util.HashMap;
import java.util.Map;

public class Dict implements PListObject {

	private final Map<java.lang.String, PListObject> configMap = new HashMap<java.lang.String, PListObject>();

	public Map<java.lang.String, PListObject> getConfigMap() {
		return configMap;
	}
}
