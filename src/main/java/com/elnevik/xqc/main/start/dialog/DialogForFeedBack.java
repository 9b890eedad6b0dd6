/*
 * Asks the user whether they are satisfied with a station, keeping the station, order number and
 * list position it was opened with. A satisfied answer posts feedback to the server and, on
 * success, posts EventBus events so other screens can update. An unsatisfied answer opens the
 * feedback screen with the same values instead. The dialog is dismissed before either action.
 */
package com.elnevik.xqc.main.start.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.start.activity.FeedBackAc_;
import com.elnevik.xqc.main.start.bean.FeedBackSatisfactBean;
import com.elnevik.xqc.main.tabMine.activity.OrderListFm;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DialogForFeedBack extends Dialog {

    private TextView tv_satisfaction;
    private TextView tv_unsatisfaction;
    /**
     * Picks the source value sent to the server, and when it is 1, an order-list refresh after
     * success.
     */
    private int mFeedBackType;
    //站Id
    private String mStationId;
    //站名
    private String mStationName;
    //订单号
    private String mOrderNo;
    /**
     * -1 means no list row is tied to this dialog, so no position event is posted.
     */
    private int mOrderPosition = -1;

    public DialogForFeedBack(@NonNull Context context , int feedBackType , String mStationName , String mStationId , String mOrderNo , int orderPosition) {
        super(context);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        mFeedBackType = feedBackType;
        this.mStationName = mStationName;
        this.mStationId = mStationId;
        this.mOrderNo = mOrderNo;
        this.mOrderPosition = orderPosition;

        setContentView(R.layout.dialog_for_feedback);
        // Back and outside taps cannot close it, so one of the two buttons must be tapped.
        setCancelable(false);
        tv_satisfaction = (TextView) findViewById(R.id.tv_satisfaction);
        tv_unsatisfaction = (TextView) findViewById(R.id.tv_unsatisfaction);
        tv_satisfaction.setOnClickListener(onClickListener);
        tv_unsatisfaction.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_satisfaction:{
                    dismiss();
                    netToSendFeedback();
                }
                break;
                case R.id.tv_unsatisfaction:
                    dismiss();
                    // The feedback screen needs an Activity, which is found by unwrapping the
                    // dialog's context.
                    FeedBackAc_.launchAc(scanForActivity(getContext()) ,mFeedBackType , mStationName , mStationId , mOrderNo , mOrderPosition);
                    break;
            }
        }
    };

    /**
     * Walks the ContextWrapper chain down to the first Activity and returns null if it reaches a
     * context that is neither.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void netToSendFeedback(){
        HashMap<String , Object> paramMap = new HashMap<>();
        paramMap.put("stationId" , mStationId);
        paramMap.put("stationName" , mStationName);
        paramMap.put("type" , "0");
        // A feedBackType of 0 sends source "1", and any other value sends "0".
        paramMap.put("source" , mFeedBackType == 0 ? "1" : "0");
        paramMap.put("billPayNo" , mOrderNo);

        // The map is posted as JSON, and the response body is typed as Object and not read; only
        // success is handled here.
        HttpReq.build(getContext())
                .setHttpMode(HttpReq.MODE_POST_JSON)
                .setUrl("/api/stations/feedback")
                .setParamMap(paramMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object data) {
                        // Tells listeners which order row was rated as satisfied, by its list
                        // position.
                        if(mOrderPosition != -1){
                            FeedBackSatisfactBean satisfactBean = new FeedBackSatisfactBean();
                            satisfactBean.position = mOrderPosition;
                            EventBus.getDefault().post(satisfactBean);
                        }
                        Toast.makeText(XqcApp.getInstance() , "反馈成功" , Toast.LENGTH_SHORT).show();
                        // The order list is asked to reload only when feedBackType is 1.
                        if(mFeedBackType == 1){
                            EventBus.getDefault().post(OrderListFm.EventForRefresmEnum.REFRESH_ORDERLIST);
                        }
                    }
                }).startRequest();
    }
}
