/*
 * Keeps the user's id, phone, key, detail text and invoice text as strings in the "APP_USER"
 * preference file through a singleton. Each value has a save and get pair over its own key, and
 * every getter returns null for anything not yet saved. clear() removes all five values at once.
 */
package com.elnevik.xqc.util.dataSave;

//用户信息的本地保存
public class UserMsgSF extends BaseSF {

    private static UserMsgSF userSF;

    private final String USER_ID = "USER_ID";
    private final String USER_PHONE = "USER_PHONE";
    private final String USER_KEY = "USER_KEY";
    private final String USER_DETAIL = "USER_DETAIL";
    private final String USER_INVOICE_MSG = "USER_INVOICE_MSG";

    private UserMsgSF() {
        super("APP_USER");
    }

    /**
     * The lock on UserMsgSF.class is also taken by OpenAppMsgSF and SmkMsgSF when they create
     * their own instances.
     */
    public static UserMsgSF getInstance(){
        synchronized (UserMsgSF.class){
            if(userSF == null){
                userSF = new UserMsgSF();
            }
        }
        return userSF;
    }

    public void saveUserId(String userId){
        setStrSetting(USER_ID,userId);
    }
    public void saveUserPhone(String userPhone){
        setStrSetting(USER_PHONE,userPhone);
    }
    public void saveUserKey(String userKey){
        setStrSetting(USER_KEY,userKey);
    }
    /**
     * The detail is stored as a plain string; any structure inside it is encoded and decoded by
     * the caller.
     */
    public void saveUserDetail(String userDetail){
        setStrSetting(USER_DETAIL,userDetail);
    }
    public void saveUserInvoiceMsg(String userInvoiceMsg){setStrSetting(USER_INVOICE_MSG,userInvoiceMsg);}

    public String getUserId(){
        return getStrSetting(USER_ID);
    }
    public String getUserPhone(){
        return getStrSetting(USER_PHONE);
    }
    public String getUserKey(){
        return getStrSetting(USER_KEY);
    }
    public String getUserDetail(){
        return getStrSetting(USER_DETAIL);
    }
    public String getUserInvoiceMsg(){return getStrSetting(USER_INVOICE_MSG);}


    /**
     * Empties the whole file, so every getter returns null afterwards.
     */
    public void clear(){
        clearSetting();
    }

}
