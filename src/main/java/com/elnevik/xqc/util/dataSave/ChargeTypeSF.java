/*
 * Holds a charge type, a text value and a boolean flag in the "CHARGE_TYPE" preference file
 * through a lazily created singleton. It uses the same key names as ChargeSetSF, but the file
 * names differ, so the two stores never see each other's values.
 */
package com.elnevik.xqc.util.dataSave;

public class ChargeTypeSF extends BaseSF {

    private static ChargeTypeSF chargeTypeSF;

    public static ChargeTypeSF getInstance(){
        if(chargeTypeSF == null){
            synchronized (ChargeTypeSF.class){
                if(chargeTypeSF == null){
                    chargeTypeSF = new ChargeTypeSF();
                }
            }
        }
        return chargeTypeSF;
    }

    private ChargeTypeSF() {
        super("CHARGE_TYPE");
    }

    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String CHARGE_MODEL = "CHARGE_MODEL";

//    保存充电类型
    public void saveType(int type){
        setIntSetting(TYPE,type);
    }

//    获取充电类型
    public int getType(){
        // Returns -1 when no type has been saved, or after clear().
        return getIntSetting(TYPE);
    }

//    保存充电数值
    public void saveValue(String value){
        setStrSetting(VALUE,value);
    }

//    获取充电数值
    public String getValue(){
        // Null until saveValue has been called; the text is stored as given.
        return getStrSetting(VALUE);
    }

//    保存充电模式
    public void saveChargeModel(boolean chargeModel){
        setBooSetting(CHARGE_MODEL,chargeModel);
    }

//    获取充电模式
    public boolean getChargeModel(){
        return getBooleanSetting(CHARGE_MODEL);
    }

    public void clear(){
        clearSetting();
    }
}
