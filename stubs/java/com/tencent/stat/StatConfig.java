// Stand-in for the Tencent MTA statistics SDK (not served): only the members the app calls.
package com.tencent.stat;

public class StatConfig {

    /**
     * Empty here; MTA would turn its debug logging on or off.
     */
    public static void setDebugEnable(boolean enable) {
    }
}
