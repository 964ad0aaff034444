/*
 * Works out the version once at class load by passing the tag constant to the inherited
 * parseVersion, then serves that cached value.
 */
package com.mibevo.session.server;

import com.mibevo.util.Version;

public class SessionManagerVersion extends Version {
    private static final String CVS_TAG = "$Name$";
    private static String VERSION;

    static {
        VERSION = parseVersion(CVS_TAG);
    }

    public static final String getVersion() {
        return VERSION;
    }
}
