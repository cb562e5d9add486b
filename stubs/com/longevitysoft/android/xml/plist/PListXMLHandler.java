/*
 * Stand-in for the plist library com.longevitysoft.android.xml.plist, which no registry serves:
 * only the members this app calls. Reading the XML is handed on to dd-plist (com.googlecode.plist).
 */
package com.longevitysoft.android.xml.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import java.util.Map;

public class PListXMLHandler {

	PList plist;

	/**
	 * The plist of the last parse, or null before one.
	 */
	public PList getPlist() {
		return plist;
	}

	/**
	 * Turns dd-plist's objects into this library's: dict, array, string and integer.
	 */
	static PListObject convert(NSObject o) {
		if (o instanceof NSDictionary) {
			Dict dict = new Dict();
			for (Map.Entry<String, NSObject> e : ((NSDictionary) o).entrySet())
				dict.getConfigMap().put(e.getKey(), convert(e.getValue()));
			return dict;
		}
		if (o instanceof NSArray) {
			Array array = new Array();
			for (NSObject item : ((NSArray) o).getArray())
				array.add(convert(item));
			return array;
		}
		if (o instanceof NSString)
			return new com.longevitysoft.android.xml.plist.domain.String(((NSString) o).getContent());
		if (o instanceof NSNumber && ((NSNumber) o).isInteger())
			return new com.longevitysoft.android.xml.plist.domain.Integer(((NSNumber) o).intValue());
		// In this stub, reals, booleans, dates and data throw an exception, while the library's
		// own handler parses them into its Real, True, False, Date and Data types.
		throw new IllegalArgumentException("unsupported plist element: " + o);
	}
}
