/*
 * Stand-in for the plist library com.longevitysoft.android.xml.plist, which no registry serves:
 * only the members this app calls. Reading the XML is handed on to dd-plist (com.googlecode.plist).
 */
package com.longevitysoft.android.xml.plist.domain;

/**
 * An element of a plist: Dict, Array, String or Integer.
 */
public interface PListObject {
}
