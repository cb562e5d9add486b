package de.pelmefen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
