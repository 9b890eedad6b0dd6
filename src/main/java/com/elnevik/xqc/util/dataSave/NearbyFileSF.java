/*
 * Persists the user's nearby-station filter as one JSON string under a single key in the "CZ_FIL"
 * preference file, using Gson in both directions. Saving copies selected fields into a fresh bean
 * and blanks the fee sort. Loading returns a new default bean when nothing is stored.
 */
package com.elnevik.xqc.util.dataSave;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;

//附近页面筛选信息的本地保存
public class NearbyFileSF extends BaseSF {

    private static NearbyFileSF czFilSF;

    private final String CZ_FIL_DATA = "CZ_FIL_DATA";

    NearbyFileSF() {
        super("CZ_FIL");
    }

    public static NearbyFileSF getInstance(){
        if(czFilSF == null){
            synchronized (NearbyFileSF.class){
                if(czFilSF == null){
                    czFilSF = new NearbyFileSF();
                }
            }
        }
        return czFilSF;
    }

    public void setStationFilData(ReqStationFilAndSortBean reqStationFilAndSortBean){
        // Copies only isSave, free, stationType, fastCharge, protocol and city into a new bean.
        // Other fields are not taken from the argument, and the caller's object is left
        // unmodified.
        ReqStationFilAndSortBean filAndSortBean = new ReqStationFilAndSortBean();
        filAndSortBean.isSave = reqStationFilAndSortBean.isSave;
        filAndSortBean.free = reqStationFilAndSortBean.free;
        filAndSortBean.stationType = reqStationFilAndSortBean.stationType;
        filAndSortBean.fastCharge = reqStationFilAndSortBean.fastCharge;
        filAndSortBean.protocol = reqStationFilAndSortBean.protocol;

        // The fee sort is always stored as an empty string, so a reloaded filter never brings back
        // the previous sort choice.
        filAndSortBean.minFeeSort = "";
        filAndSortBean.city = reqStationFilAndSortBean.city;

        Gson gson = new Gson();
        String str = gson.toJson(filAndSortBean);
        setStrSetting(CZ_FIL_DATA,str);
    }

    public ReqStationFilAndSortBean getStationFilData(){
        String czFilStr = getStrSetting(CZ_FIL_DATA);
        // TextUtils.isEmpty covers both a missing key, for which getStrSetting returns null, and a
        // stored string of length zero.
        if(TextUtils.isEmpty(czFilStr)){
            return new ReqStationFilAndSortBean();
        }
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException if the stored text is not valid JSON for this bean, and
        // the exception is not caught here.
        ReqStationFilAndSortBean bean = gson.fromJson(czFilStr,ReqStationFilAndSortBean.class);
        return bean ;
    }

    public void clear(){
        clearSetting();
    }
}
