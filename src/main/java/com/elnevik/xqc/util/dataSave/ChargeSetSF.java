/*
 * Keeps the user's custom charging choice in the "CD_SET" preference file through a lazily created
 * singleton: a charge type, a target value and two boolean flags. The type is stored as an int,
 * one of the TYPE_ constants, and reads -1 before anything is saved. The value is stored as text
 * and reads null until it is saved.
 */
package com.elnevik.xqc.util.dataSave;

/**
 * 自定义充电设置
 */
public class ChargeSetSF extends BaseSF {

    private static ChargeSetSF chargeSetSF;

    /**
     * Double-checked creation: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ChargeSetSF getInstance(){
        if(chargeSetSF == null){
            synchronized (ChargeSetSF.class){
                if(chargeSetSF == null){
                    chargeSetSF = new ChargeSetSF();
                }
            }
        }
        return chargeSetSF;
    }

    private ChargeSetSF() {
        super("CD_SET");
    }

    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String CHARGE_MODEL = "CHARGE_MODEL";
    private static final String IS_SAVE_SETTING = "IS_SAVE_SETTING";

//    充电类型 电量
    public static final int TYPE_POWER = 1;
//    充电类型 时间
    public static final int TYPE_TIME = 2;
//    充电类型 金额
    public static final int TYPE_MONEY = 3;

//    保存充电类型
    public void saveType(int type){
        setIntSetting(TYPE,type);
    }

//    获取充电类型
    public int getType(){
        return getIntSetting(TYPE);
    }

//    保存充电数值
    public void saveValue(String value){
        setStrSetting(VALUE,value);
    }

//    获取充电数值
    public String getValue(){
        return getStrSetting(VALUE);
    }

//    保存充电模式
    public void setChargeModel(boolean chargeModel){
        setBooSetting(CHARGE_MODEL,chargeModel);
    }

//    获取充电模式
    public boolean getChargeModel(){
        return getBooleanSetting(CHARGE_MODEL);
    }

//    保存用户是否勾选了保存设置
    public void setIsSaveSetting(Boolean isSaveSetting){
        setBooSetting(IS_SAVE_SETTING,isSaveSetting);
    }

//    获取用户是否勾选了保存设置
    public boolean getIsSaveSetting(){
        return getBooleanSetting(IS_SAVE_SETTING);
    }

    /**
     * Wipes the type, value and both flags together, so getType() reads -1 again afterwards.
     */
    public void clear(){
        clearSetting();
    }
}
