/*
 * Binds nearby station beans to list rows: a thumbnail with a picture-count badge that opens a
 * gallery, name, address, fast and slow idle totals, a type icon, distance, a timing icon, and
 * collect, navigate and share buttons. A collect click first requires a stored user id or key. It
 * then posts the opposite mark to the server, and on success flips the bean's mark, refreshes the
 * list and posts an EventForStationCollectBean. A navigate click opens the AMap route page when
 * GPS is on, and otherwise opens the system location settings.
 */
package com.elnevik.xqc.main.tabNearby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationIconShowAc;
import com.elnevik.xqc.main.tabNearby.bean.EventForStationCollectBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.util.GdLocUtil;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.DisplayImgUtil;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.ShareUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:附近充电页面的listView的Adapter
 */
public class ViewNearbyListAdapter extends CommonAdapter<ResStationBean> {

    /**
     * Kept for resources and listeners. Several click paths cast it to Activity, so those paths
     * need an Activity context.
     */
    private Context context;

    public ViewNearbyListAdapter(Context context) {
        super(context, R.layout.view_fm_nearby_list_item, new ArrayList<ResStationBean>());
        this.context = context;
    }

    public ViewNearbyListAdapter(Context context, List<ResStationBean> data) {
        super(context, R.layout.view_fm_nearby_list_item, data);
        this.context = context;
    }

    public List<ResStationBean> getData() {
        return mDatas;
    }

    public void update(List<ResStationBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so the list grows with each call.
     */
    public void add(List<ResStationBean> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(ViewHolder holder, final ResStationBean item, final int position) {
//        1.iconUrl; 2.icon数量; 3.标题 ；4.充电桩数量description;

        DisplayImgUtil.displayImg(context, holder.getView(R.id.iv_icon), item.smallPic);
        // The badge is hidden when there are no pictures. Three pictures, for example, show "3".
        if (item.stationPics == null || item.stationPics.size() == 0) {
            holder.setVisible(R.id.fl_icon_num, false);
        } else {
            holder.setVisible(R.id.fl_icon_num, true);
            holder.setText(R.id.tv_icon_num, "" + item.stationPics.size());
        }
        holder.setOnClickListener(R.id.iv_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the thumbnail does nothing when the station has no pictures.
                if (item.stationPics != null && item.stationPics.size() > 0) {
                    NearbyStationIconShowAc.launchAc((Activity) context, item.stationPics);
                }
            }
        });

        holder.setText(R.id.tv_name, item.stationName);
        holder.setText(R.id.tv_add, item.address);
        // The dc fields fill the fast row and the ac fields the slow row. For example, dcPileIdle
        // 2 and dcPileTotal 5 show "空闲2/共5个".
        holder.setText(R.id.tv_fast, "空闲" + item.dcPileIdle + "/共" + item.dcPileTotal + "个");
        holder.setText(R.id.tv_slow, "空闲" + item.acPileIdle + "/共" + item.acPileTotal + "个");


        holder.setText(R.id.tv_type, item.stationTypeDict.desc);
        // Only type ids "1" and "2" get an icon. Other ids clear the one a reused row may have.
        int iconTypeRes = -1;
        if (String.valueOf(1).equals(item.stationTypeDict.id)) {
            iconTypeRes = R.mipmap.pt_public_ico;
        } else if (String.valueOf(2).equals(item.stationTypeDict.id)) {
            iconTypeRes = R.mipmap.private_ico;
        }
        // -1 is the no-icon sentinel, so only a real resource id passes this check.
        if (iconTypeRes > 0) {
            Drawable drawable = context.getResources().getDrawable(iconTypeRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.tv_type)).setCompoundDrawables(drawable, null, null, null);
        } else {
            ((TextView) holder.getView(R.id.tv_type)).setCompoundDrawables(null, null, null, null);
        }
        holder.setText(R.id.tv_distance, item.distance);

        int iconResOnTime = -1;
        // chargeType "1" picks list_timing_ico and "0" picks list_timinggray_ico. Any other value
        // leaves the drawable that tv_ontime already had.
        if (String.valueOf(1).equals(item.chargeType)) {
            iconResOnTime = R.mipmap.list_timing_ico;
        } else if (String.valueOf(0).equals(item.chargeType)) {
            iconResOnTime = R.mipmap.list_timinggray_ico;
        }
        if (iconResOnTime > 0) {
            Drawable drawable = context.getResources().getDrawable(iconResOnTime);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ((TextView) holder.getView(R.id.tv_ontime)).setCompoundDrawables(drawable, null, null, null);
        }

        // Only mark "1" shows the pressed collect icon. "0" and any other value show the normal
        // one.
        if (String.valueOf(0).equals(item.mark)) {
            holder.setImageResource(R.id.iv_collect, R.mipmap.pop_collect_btn_nor);
        } else if (String.valueOf(1).equals(item.mark)) {
            holder.setImageResource(R.id.iv_collect, R.mipmap.pop_collect_btn_dwn);
        } else {
            holder.setImageResource(R.id.iv_collect, R.mipmap.pop_collect_btn_nor);
        }

        holder.setOnClickListener(R.id.iv_collect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethod.updataEvent("event54");
                // The requested optType is always the opposite of the current mark: "0" when mark
                // is "1", otherwise "1". This matches the local flip done on success.
                if (String.valueOf(0).equals(item.mark)) {
                    netToCollectStation(item, "1");
                } else if (String.valueOf(1).equals(item.mark)) {
                    netToCollectStation(item, "0");
                } else {
                    netToCollectStation(item, "1");
                }
            }
        });

        holder.setOnClickListener(R.id.iv_nav, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilMethod.checkGpsIsOpen(context)) {
                    // stationLat and stationLng must be numeric strings, because
                    // Double.parseDouble is called on them without a catch here.
                    double lat = Double.parseDouble(item.stationLat);
                    double lon = Double.parseDouble(item.stationLng);
                    Poi end = new Poi("", new LatLng(lat, lon), "");

                    AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER);
                    params.setUseInnerVoice(true);
                    //设置导航主题
                    params.setTheme(AmapNaviTheme.WHITE);
                    AmapNaviPage.getInstance().showRouteActivity(context, params, null);
                } else {
                    // Without an Activity context, the click does nothing when GPS is off.
                    if (context instanceof Activity) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                }
            }
        });

        // The share icon is only ever made visible here, so its hidden state must come from the
        // row layout.
        if (CustomAuth.isNeedShare()) {
            holder.setVisible(R.id.iv_share, true);
        }

        holder.setOnClickListener(R.id.iv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethod.updataEvent("event55");

                ShareUtil.oneKeyShare((Activity) context, null, null, null);

            }
        });
    }

    private GdLocUtil gdLocUtil;

    /**
     * If a GdLocUtil is held, this detaches its activity and callback.
     */
    public void clearLocation() {
        if (gdLocUtil != null) {
            gdLocUtil.clearActivity();
            gdLocUtil.setCallBack(null);
        }
    }

    private void netToCollectStation(final ResStationBean item, String optType) {
        // The login prompt and early return happen only when both the user id and the user key are
        // empty.
        if (TextUtils.isEmpty(UserMsgSF.getInstance().getUserId()) && TextUtils.isEmpty(UserMsgSF.getInstance().getUserKey())) {
            UtilMethod.isLoginType((Activity) context, 0, 0);
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("stationId", item.stationId);
        paramMap.put("optType", optType);
        // Sends stationId and optType as a JSON POST. Only the success callback is handled here.
        HttpReq.build(context).setHttpMode(HttpReq.MODE_POST_JSON).setUrl("/api/me/mark/station").setParamMap(paramMap).setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {})
        {
            @Override
            public void succeed(Object data) {
                // On success the local mark flips: "1" becomes "0", anything else (treated as not
                // collected) becomes "1". The station id and new mark are then posted on the EventBus.
                item.mark = "1".equals(item.mark) ? "0" : "1";
                // Rebinding redraws the collect icon from the flipped mark.
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventForStationCollectBean(item.stationId, item.mark));

            }
        }).startRequest();
    }

}
