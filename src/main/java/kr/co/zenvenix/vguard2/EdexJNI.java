package kr.co.zenvenix.vguard2;

import android.content.Context;

/**
 * The native engine (libedex, installed from the engine assets and loaded by
 * LibraryLoader.loadEngine).
 */
class EdexJNI {
    /**
     * Scans the installed apps (and, for ScanArea code 29, the files on external storage) against
     * the pattern data. Returns one "name,path,virusName" line per detection and a trailer line,
     * each ending in "\n", or "" when nothing was found.
     */
    public native String GetScanAppList(Context context, int filterType);

    /** The interval (ms) for which a fetched pattern version stays current; 0 when unknown. */
    public native int GetBreakTime();
}
