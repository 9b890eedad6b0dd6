/*
 * Fills the top section of a station detail screen from two beans: pile availability, address,
 * type, fees, hours, phone, photos, and the collect, share and navigation buttons. setValues
 * copies a list-level ResStationBean and a ResStationDetailBean into the bound views and keeps
 * both for later taps. click dispatches by view id to the collect toggle, the photo album, sharing
 * or navigation, and tv_phone opens the dialer. The collect toggle posts to /api/me/mark/station.
 * On success it flips the stored mark, redraws the icon and posts an EventForStationCollectBean on
 * the default EventBus.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.activity.NearbyStationIconShowAc;
import com.elnevik.xqc.main.tabNearby.adapter.ViewNearbyMapWindowAdapter;
import com.elnevik.xqc.main.tabNearby.bean.EventForStationCollectBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationBean;
import com.elnevik.xqc.main.tabNearby.bean.ResStationDetailBean;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.DisplayImgUtil;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.ShareUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 附近页场站详情的顶部视图
 */

@EViewGroup(R.layout.ac_nearby_station_detail_top)
public class ViewNearbyStationDetailTop extends LinearLayout {

    /**
     * Assigned only by the one-argument constructor, which casts the given Context and so requires
     * an Activity (otherwise ClassCastException); it backs startActivity, resource lookups and
     * requests below.
     */
    private Activity context;
    /**
     * Set by setValues; its mark field is the collect state that click reads and the request
     * callback flips.
     */
    private ResStationBean mStation;
    /**
     * Set by setValues; tv_phone checks its stationTel before dialing.
     */
    private ResStationDetailBean mStationDetail;

    @ViewById protected TextView tv_name;
    @ViewById protected TextView tv_fast;
    @ViewById protected TextView tv_slow;
    @ViewById protected TextView tv_add;
    @ViewById protected TextView tv_type;
    @ViewById protected TextView tv_distance;
    @ViewById protected TextView tv_ontime;
    @ViewById protected TextView tv_pay_type;
    @ViewById protected TextView tv_ope_mode;
    @ViewById protected TextView tv_ope_state;
    @ViewById protected TextView tv_ope_time;
    @ViewById protected TextView tv_phone;
    @ViewById protected TextView tv_chargingfee;
    @ViewById protected TextView tv_servicecharge;
    @ViewById protected TextView tv_parkingrate;
    @ViewById protected ImageView iv_icon;
    @ViewById protected ImageView iv_nav;
    @ViewById protected ImageView iv_collect;
    @ViewById protected ImageView iv_share;
    @ViewById protected FrameLayout fl_icon_num;
    @ViewById protected TextView tv_icon_num;

    public ViewNearbyStationDetailTop(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    public ViewNearbyStationDetailTop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewNearbyStationDetailTop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Click
    protected void tv_phone(){
        // The analytics event is recorded even when the guard below returns early.
        UtilMethod.updataEvent("event58");
        // The number dialed is the shown text; the guard stops the '暂无' placeholder from being
        // dialed, since setValues shows it exactly when stationTel is empty.
        String phoneNum = tv_phone.getText().toString();
        if (mStationDetail == null || TextUtils.isEmpty(mStationDetail.stationTel)){
            return;
        }
        // ACTION_DIAL only prefills the dialer, so the user still confirms the call and no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    @AfterViews
    protected void init(){

    }

    /**
     * Both arguments and their stationTypeDict, stationModelDict and stationStatusDict must be
     * non-null, and the views must already be bound, because all are dereferenced without checks.
     */
    public void setValues(ResStationBean resStationBean, ResStationDetailBean dataBean) {
        this.mStation = resStationBean;
        this.mStationDetail = dataBean;

        // The count badge appears only when there is at least one picture, and the thumbnail loads
        // only then, so with no pictures iv_icon keeps whatever it showed before.
        if (mStation.stationPics == null || mStation.stationPics.size() == 0) {
            fl_icon_num.setVisibility(GONE);
        } else {
            fl_icon_num.setVisibility(VISIBLE);
            tv_icon_num.setText(mStation.stationPics.size() + "");
            DisplayImgUtil.displayImg(context, iv_icon, mStation.smallPic);
        }

        tv_name.setText(mStationDetail.stationName);
        // Example: dcPileIdle 3 and dcPileTotal 8 give '空闲3/共8个'; tv_slow does the same with the
        // ac counts.
        tv_fast.setText("空闲" + mStationDetail.dcPileIdle + "/共" + mStationDetail.dcPileTotal + "个");
        tv_slow.setText("空闲" + mStationDetail.acPileIdle + "/共" + mStationDetail.acPileTotal + "个");
        tv_add.setText(mStationDetail.address);
        tv_type.setText(mStationDetail.stationTypeDict.desc);
        int stationTypeIcon = -1;  // 1 公共  2 为专用
        if (String.valueOf(1).equals(mStationDetail.stationTypeDict.id)){
            stationTypeIcon = R.mipmap.pt_public_ico;
        }else if (String.valueOf(2).equals(mStationDetail.stationTypeDict.id)){
            stationTypeIcon = R.mipmap.private_ico;
        }
        // -1 marks no icon and resource ids are positive; a type id other than "1" or "2" leaves
        // tv_type's earlier drawable in place.
        if (stationTypeIcon >0){
            Drawable drawableLeft = context.getResources().getDrawable(stationTypeIcon);
            // setCompoundDrawables draws with the bounds as given, so they are set to the
            // intrinsic size first, or the icon would have zero size.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),drawableLeft.getIntrinsicHeight());
            tv_type.setCompoundDrawables(drawableLeft,null,null,null);
        }

        tv_distance.setText(mStation.distance);
        int timeTypeIcon = -1;  // 1 开启分时  0 为没有
        // chargeType "1" picks the timing icon and "0" the grey one; any other value changes
        // nothing, as with the station type above.
        if (String.valueOf(1).equals(mStationDetail.chargeType)){
            timeTypeIcon = R.mipmap.list_timing_ico;
        }else if (String.valueOf(0).equals(mStationDetail.chargeType)){
            timeTypeIcon = R.mipmap.list_timinggray_ico;
        }
        if (timeTypeIcon >0){
            Drawable drawableLeft = context.getResources().getDrawable(timeTypeIcon);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),drawableLeft.getIntrinsicHeight());
            tv_ontime.setCompoundDrawables(drawableLeft,null,null,null);
        }
        tv_pay_type.setText(mStationDetail.payMent);
        tv_ope_mode.setText(mStationDetail.stationModelDict.desc);
        tv_ope_state.setText(mStationDetail.stationStatusDict.desc);
        tv_ope_time.setText(mStationDetail.busineHours);
        tv_chargingfee.setText(mStationDetail.electricityFee);
        tv_servicecharge.setText(mStationDetail.serviceFee);
        tv_parkingrate.setText(mStationDetail.parkFee);
        // A null or empty stationTel shows '暂无' and calls setViewDrawables with all -1, and
        // tv_phone then ignores taps on it.
        if (!TextUtils.isEmpty(mStationDetail.stationTel)){
            tv_phone.setText(mStationDetail.stationTel);
        }else {
            tv_phone.setText("暂无");
            UtilMethod.setViewDrawables(context, tv_phone, -1, -1,-1, -1);
        }

        // true 显示分享按钮， false 隐藏
        if (CustomAuth.isNeedShare()){
            iv_share.setVisibility(VISIBLE);
        }else {
            iv_share.setVisibility(GONE);
        }

        // Any mark other than "1", including null, shows the not-collected icon.
        if (String.valueOf(0).equals(mStation.mark)) {  // 收藏或者未收藏状态 0：未收藏，1：已收藏
            iv_collect.setImageResource(R.mipmap.nav_collect_btn);
        } else if (String.valueOf(1).equals(mStation.mark)) {
            iv_collect.setImageResource(R.mipmap.nav_collect_btn_dwn);
        } else {
            iv_collect.setImageResource(R.mipmap.nav_collect_btn);
        }
    }


    /**
     * Collect, album, share and navigation are told apart by view id. Phone taps go to tv_phone().
     */
    @Click({R.id.iv_collect, R.id.iv_icon, R.id.iv_share, R.id.iv_nav})
    protected void click(View view){
        switch (view.getId()) {
            case R.id.iv_collect:  // 收藏
                UtilMethod.updataEvent("event56");
                // mStation stays null until setValues runs, so a collect tap before that does
                // nothing.
                if (mStation != null) {
                    if (String.valueOf(0).equals(mStation.mark)) {  // 收藏或者未收藏状态 0：未收藏，1：已收藏
                        // The request carries the opposite of the current mark: "0" sends "1"
                        // (collect), "1" sends "0" (cancel), and anything else sends "1"; mark
                        // itself changes only in the success callback.
                        netToCollectStation(mStation,"1");
                    } else if (String.valueOf(1).equals(mStation.mark)) {
                        netToCollectStation(mStation,"0");
                    } else {
                        netToCollectStation(mStation,"1");  // 默认没有收藏， 点击是收藏
                    }
                }
                break;
            case R.id.iv_icon:  // 相册
                // Opens the album only when there are pictures, matching the badge visibility set
                // in setValues.
                if (mStation.stationPics != null && mStation.stationPics.size() > 0 ){
                    NearbyStationIconShowAc.launchAc(context, mStation.stationPics);
                }
                break;
            case R.id.iv_share: // 分享
                UtilMethod.updataEvent("event57");
                ShareUtil.oneKeyShare(context, null, null, null);
                break;
            case R.id.iv_nav: // 导航
                // Latitude and longitude are stored as strings and parsed here; a null or
                // non-numeric value makes Double.parseDouble throw.
                new ViewNearbyMapWindowAdapter(context).checkGpsAndNav(context, Double.parseDouble(mStation.stationLat), Double.parseDouble(mStation.stationLng), mStation.stationName);
                break;
        }
    }

    /**
     * Sends a collect ("1") or cancel ("0") request for the station; click picks changeCollectType
     * from the current mark.
     */
    private void netToCollectStation(final ResStationBean resStationBean, String changeCollectType) {
        // The user counts as logged out only when both id and key are empty; then the login prompt
        // opens and no request is sent.
        if (TextUtils.isEmpty(UserMsgSF.getInstance().getUserId()) && TextUtils.isEmpty(UserMsgSF.getInstance().getUserKey())) {
            UtilMethod.isLoginType(context,0,0);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stationId", resStationBean.stationId); // 场站id
        map.put("optType", changeCollectType);  // 0：取消,1:收藏
        // The response is parsed as ResBaseBean<Object> and its content is ignored. Only succeed
        // is overridden, so mark and icon change only after the server accepts.
        HttpReq
            .build(context)
            .setHttpMode(HttpReq.MODE_POST_JSON)
            .setUrl("/api/me/mark/station")
            .setParamMap(map)
            .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
            })
                {
                    @Override
                    public void succeed(Object obj) {
                        // The local mark changes only after the server accepts: "1" becomes "0",
                        // and any other value (treated as not collected) becomes "1".
                        mStation.mark = "1".equals(mStation.mark) ? "0" : "1"; // 收藏或者未收藏状态 0：未收藏，1：已收藏
                        // Redraws the icon from the new mark with the same rule setValues uses.
                        if (String.valueOf(0).equals(mStation.mark)) {  // 收藏或者未收藏状态 0：未收藏，1：已收藏
                            iv_collect.setImageResource(R.mipmap.nav_collect_btn);
                        } else if (String.valueOf(1).equals(mStation.mark)) {
                            iv_collect.setImageResource(R.mipmap.nav_collect_btn_dwn);
                        } else {
                            iv_collect.setImageResource(R.mipmap.nav_collect_btn);
                        }
                        // 发送网络请求成功的消息
                        EventBus.getDefault().post(new EventForStationCollectBean(mStation.stationId, mStation.mark));
                    }
                }).startRequest();
    }
}
