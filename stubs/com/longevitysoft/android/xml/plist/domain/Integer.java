/*
 * Stand-in for the plist library com.longevitysoft.android.xml.plist, which no registry serves:
 * only the members this app calls. Reading the XML is handed on to dd-plist (com.googlecode.plist).
 */
package com.longevitysoft.android.xml.plist.domain;

public class Integer implements PListObject {

	private final java.lang.Integer value;

	public Integer(java.lang.Integer value) {
		this.value = value;
	}

	public java.lang.Integer getValue() {
		return value;
	}
}
