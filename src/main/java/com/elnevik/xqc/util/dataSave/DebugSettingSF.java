/*
 * Saves and reads one base URL string in the "APP_DEBUGSETTING" preference file through a
 * singleton.
 */
package com.elnevik.xqc.util.dataSave;

public class DebugSettingSF extends BaseSF{

    private static DebugSettingSF dsSF;

    private DebugSettingSF() {
        super("APP_DEBUGSETTING");
    }

    /**
     * Checks and creates inside the class lock on every call, unlike the double-checked stores.
     */
    public static DebugSettingSF getInstance(){
        synchronized (DebugSettingSF.class){
            if(dsSF == null){
                dsSF = new DebugSettingSF();
            }
        }
        return dsSF;
    }

    private final String BASE_URL = "BASE_URL";

    public void saveBaseUrl(String baseUrl){
        setStrSetting(BASE_URL,baseUrl);
    }

    public String getBaseUrl(){
        // Null until a URL has been saved, or after clear().
        return  getStrSetting(BASE_URL);
    }

    public void clear(){
        clearSetting();
    }
}
