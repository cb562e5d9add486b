/*
 * Constants for a preferences key, the imprint update stamp and build identifiers.
 */
package de.pelmefen;

public class Settings {
    public static final String PREFS_KEY = "rud"; 
    public static final String LASTUPDATE_IMPRESSUM = "09.09.2013 11:32:00";
    public static final String BUILDNUMBER = "32";
    public static final String RC_NUMBER = "1";
}
