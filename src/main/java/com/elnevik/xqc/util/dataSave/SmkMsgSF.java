/*
 * Keeps smk data in the "SMK_MSG" preference file: an update time, a public key, a main key with
 * its check value, a device id and a status flag. Each value has its own save method that writes
 * one key. When nothing is stored, each getter returns the base default: -1 for the time, null for
 * the strings and false for the status. The singleton is created under the UserMsgSF.class lock.
 */
package com.elnevik.xqc.util.dataSave;

//smk信息存储
public class SmkMsgSF extends BaseSF {


    SmkMsgSF() {
        super("SMK_MSG");
    }

    private static SmkMsgSF smkMsgSF;

    public static SmkMsgSF getInstance(){
        synchronized (UserMsgSF.class){
            if(smkMsgSF == null){
                smkMsgSF = new SmkMsgSF();
            }
        }
        return smkMsgSF;
    }

    //    网点秘钥更新日期
    private static final String UPDATE_TIME = "UPDATE_TIME";
//    公钥
    private static final String PUBLIC_KEY = "PUBLIC_KEY";
//    主秘钥
    private static final String MAIN_KEY = "MAIN_KEY";
//    主秘钥校验码
    private static final String MAIN_KEY_CV = "MAIN_KEY_CV";
//    deviceid
    private static final String DEVICE_ID = "DEVICE_ID";
//    smk状态
    private static final String SMK_STATUS = "SMK_STATUS";

    /**
     * Stored as a long in whatever unit the caller passes; a read of -1 means no time has been
     * saved.
     */
    public void saveUpdateTime(long updateTime){
        setLongSetting(UPDATE_TIME,updateTime);
    }
    public void savePublicKey(String publicKey){
        setStrSetting(PUBLIC_KEY,publicKey);
    }
    /**
     * The main key and its check value are separate calls with separate commits, so a read between
     * the two calls can see the new key beside the old check value.
     */
    public void saveMainKey(String mainKey){
        setStrSetting(MAIN_KEY,mainKey);
    }
    public void saveMainKeyCv(String mainKeyCv){
        setStrSetting(MAIN_KEY_CV,mainKeyCv);
    }
    public void saveDeviceId(String deviceId){
        setStrSetting(DEVICE_ID,deviceId);
    }
    public void saveSmkStatus(boolean hasSMK){
        setBooSetting(SMK_STATUS,hasSMK);
    }

    public long getUpdateTime(){
        return getLongSetting(UPDATE_TIME);
    }
    public String getPublicKey(){
        return getStrSetting(PUBLIC_KEY);
    }
    public String getMainKey(){
        return getStrSetting(MAIN_KEY);
    }
    public String getMainKeyCv(){
        return getStrSetting(MAIN_KEY_CV);
    }
    public String getDeviceId(){
        return getStrSetting(DEVICE_ID);
    }
    /**
     * Reads false when no status has been saved, the same as an explicit false.
     */
    public boolean getSmkStatus(){
        return getBooleanSetting(SMK_STATUS);
    }

    /**
     * Removes every smk value at once, including the keys and the device id.
     */
    public void clear(){
        clearSetting();
    }
}
