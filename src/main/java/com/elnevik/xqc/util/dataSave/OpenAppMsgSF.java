/*
 * Stores popup data in the "OPEN_APP" preference file: an id, a count and a last date, plus a flag
 * for showing the map description and a HOT_PHONE string. getInstance() creates the singleton
 * under a lock on UserMsgSF.class, the same monitor that UserMsgSF and SmkMsgSF use. clearFind()
 * drops only the three popup keys, while clear() empties the whole file.
 */
package com.elnevik.xqc.util.dataSave;

public class OpenAppMsgSF extends BaseSF {

    private static OpenAppMsgSF openAppMsgSF;

    private OpenAppMsgSF() {
        super("OPEN_APP");
    }

    public static OpenAppMsgSF getInstance(){
        synchronized (UserMsgSF.class){
            if(openAppMsgSF == null){
                openAppMsgSF = new OpenAppMsgSF();
            }
        }
        return openAppMsgSF;
    }

//    弹框信息
    private final String WINDOW_FIND_ID = "WINDOW_FIND_ID";
    private final String WINDOW_FIND_NUM = "WINDOW_FIND_NUM";
    private final String WINDOW_FIND_LAST_DATE = "WINDOW_FIND_LAST_DATE";
//    是否显示小地图
    private final String WINDOW_IS_SHOW_MAP_DESC = "WINDOW_IS_SHOW_MAP_DESC";
    private final String HOT_PHONE = "HOT_PHONE";


    public void saveId(int windowFindId){
        setIntSetting(WINDOW_FIND_ID,windowFindId);
    }
    /**
     * Returns -1 when no id has been saved, or after clearFind() or clear().
     */
    public int getId(){
        return getIntSetting(WINDOW_FIND_ID);
    }
    public void saveNum(int windowFindNum){
        setIntSetting(WINDOW_FIND_NUM,windowFindNum);
    }
    /**
     * Returns -1 when no count has been saved, or after clearFind() or clear().
     */
    public int getNum(){
        return getIntSetting(WINDOW_FIND_NUM);
    }
    public void saveDate(String date){
        setStrSetting(WINDOW_FIND_LAST_DATE,date);
    }
    /**
     * The date is kept as caller-formatted text; nothing here parses or compares it.
     */
    public String getDate(){
        return getStrSetting(WINDOW_FIND_LAST_DATE);
    }

    public void saveMapDescShow(boolean isShow){
        setBooSetting(WINDOW_IS_SHOW_MAP_DESC,isShow);
    }
    /**
     * Reads false until saveMapDescShow has been called.
     */
    public boolean getMapDescShow(){
        return getBooleanSetting(WINDOW_IS_SHOW_MAP_DESC);
    }

    public void setHotPhone(String hotPhone){
        setStrSetting(HOT_PHONE,hotPhone);
    }
    public String getHotPhone(){
        return getStrSetting(HOT_PHONE);
    }



    /**
     * Removes the keys one at a time, each with its own commit, so there are three disk writes;
     * HOT_PHONE and the map flag are kept.
     */
    public void clearFind(){
        removeSetting(WINDOW_FIND_ID);
        removeSetting(WINDOW_FIND_NUM);
        removeSetting(WINDOW_FIND_LAST_DATE);
    }

    public void clear(){
        clearSetting();
    }

}
