/*
 * Holds one station's details as public fields: mostly strings, plus integer pile counts and
 * dictionary beans. It also turns its coordinate strings into a map position on demand. It extends
 * RefreshAdapterBaseBean and is Serializable.
 */
package com.elnevik.xqc.main.tabNearby.bean;

import com.amap.api.maps.model.LatLng;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResStationBean extends RefreshAdapterBaseBean implements Serializable{
    public String stationId;//	站点Id
    public String stationName;//	站点名称
    public String stationStatus;//	站点状态
    public String stationModel;//	站点业务模式
    public ResUtilDescBean stationModelDict;//	站点业务模式
    public String stationTel;//	站点电话
    public String stationLat;//		站点纬度
    public String stationLng;//	站点经度
    public String address;//	站点地址
    public String busineHours;//	运营时间
    public String buildStatus;//		建设状态
    public String smallPic;//		小图
    public String minFee;//	最低价格
    public String feeDesc;//	价格描述
    public String payMent;//		支付方式
    public String chargeType;//		充电类型
    public int acPileTotal;//		交流桩总量
    public int acPileIdle;//	交流桩空闲
    public int dcPileTotal;//		直流桩总量
    public int dcPileIdle;//	直流桩空闲
    public String parkFee;//	停车费用
    public String serviceFee;//	服务费用
    public String electricityFee;//	电费费用
    public String distance;//	距离
    public String mark;//	标签
    public ResUtilDescBean stationTypeDict;//	站点类型
    public ResUtilDescBean stationStatDict;//	站点状态
    public ArrayList<ResUtilDescBean> stationPics;//	站点图片

    /**
     * Parses stationLat and stationLng as doubles on each call. If either is null or not a number,
     * the exception is swallowed and null is returned, so callers must handle a null position. For
     * example, "31.2" and "121.5" give a LatLng at those values, while an empty string gives null.
     */
    public LatLng getPosition() {
        LatLng latLng = null;
        try {
            Double lat = Double.parseDouble(stationLat);
            Double lng = Double.parseDouble(stationLng);
            latLng = new LatLng(lat, lng, false);
        } catch (Exception e) {
        }
        return latLng;
    }
}
