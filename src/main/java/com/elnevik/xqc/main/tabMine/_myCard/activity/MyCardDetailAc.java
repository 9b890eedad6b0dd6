/*
 * Shows one card passed in the intent as the "cardBean" extra and lets the user report it lost or
 * activate it again. updateView draws the number, the activation time, the background, the status
 * badge and the button label from cardStateDict.id. A value of "1" shows an active card, "2" a
 * lost one, and any other value is drawn and handled like "1". bt_ok sends a PUT with the card id
 * to the loss or activate endpoint, chosen by that state. On success the local state is flipped,
 * the view is redrawn, and RESULT_OK is set so a caller that started this screen for a result can
 * refresh.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine._myCard.bean.ResMyCardItemBean;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_card_detail_ac)
public class MyCardDetailAc extends BaseAc {

    @ViewById
    protected TextView tv_center;
    @ViewById
    protected ImageView iv_left;

    @ViewById
    protected TextView tv_card_num;
    @ViewById
    protected TextView tv_time;
    @ViewById
    protected FrameLayout fl_card_bg;
    @ViewById
    protected ImageView iv_card_statu;
    @ViewById
    protected Button bt_cancel;
    @ViewById
    protected Button bt_ok;

    private ResMyCardItemBean cardBean;


    @AfterViews
    protected void init() {
        tv_center.setText("卡片详情");
        iv_left.setVisibility(View.VISIBLE);
        // The extra must be present, since the whole screen reads from cardBean and the
        // two-argument launch does not check it for null.
        cardBean = (ResMyCardItemBean) getIntent().getExtras().get("cardBean");
        updateView();
    }

    private void updateView() {
        // Each group of four characters gets two tab characters after it: "12345678" becomes 1234,
        // two tabs, 5678, two tabs; "123456" becomes 1234, two tabs, 56.
        tv_card_num.setText(cardBean.cardId.replaceAll("(.{4})", "$1\t\t"));
        // The long timestamp is turned into a string for UtilMethod.longToDataTime.
        tv_time.setText(UtilMethod.longToDataTime(cardBean.actvTime + ""));
        if (cardBean.cardStateDict.id.equals("1")) {//已激活
            fl_card_bg.setBackgroundResource(R.drawable.activtioncard_big_bc);
            iv_card_statu.setImageResource(R.mipmap.activation_lable_big_ico);
            bt_ok.setText("挂失");
        } else if (cardBean.cardStateDict.id.equals("2")) {//已挂失
            fl_card_bg.setBackgroundResource(R.drawable.lossedcard_bc);
            iv_card_statu.setImageResource(R.mipmap.lossed_lable_big_ico);
            bt_ok.setText("再次激活");
        } else {
            fl_card_bg.setBackgroundResource(R.drawable.activtioncard_big_bc);
            iv_card_statu.setImageResource(R.mipmap.activation_lable_big_ico);
            bt_ok.setText("挂失");
        }
    }

    @Click({R.id.iv_left, R.id.bt_cancel, R.id.bt_ok})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回按钮
            // Cancel and back both just close the screen.
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.bt_ok:
                if (cardBean.cardStateDict.id.equals("1")) {//已激活
                    netToLossCard();
                } else if (cardBean.cardStateDict.id.equals("2")) {//已挂失
                    netToActivateCard();
                } else {
                    // An unknown state offers loss, which matches how updateView labels the
                    // button.
                    netToLossCard();
                }
                break;
            default:
                break;
        }
    }

    //再次激活状态更改
    private void netToActivateCard() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cardId", cardBean.cardId);
        HttpReq
                .build(MyCardDetailAc.this)
                .setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/cards/_active")
                .setParamMap(paramsMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object data) {
                        // Only the local copy changes, and the caller is told only through
                        // RESULT_OK.
                        cardBean.cardStateDict.id = "1";
                        updateView();
                        setResult(RESULT_OK);
                    }
                }).startRequest();
    }

    //挂失状态更改
    private void netToLossCard() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cardId", cardBean.cardId);
        HttpReq
                .build(MyCardDetailAc.this)
                .setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/cards/_loss")
                .setParamMap(paramsMap)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object data) {
                        // Same flow as activation, but with state "2", so the button now offers to
                        // activate the card again.
                        cardBean.cardStateDict.id = "2";
                        updateView();
                        setResult(RESULT_OK);
                    }
                }).startRequest();
    }

    public static void launch(final Activity ac, final ResMyCardItemBean cardBean) {
        Intent intent = new Intent(ac, MyCardDetailAc_.class);
        intent.putExtra("cardBean", cardBean);
        // This variant gets no result back; the request-code variant is needed to hear about a
        // state change.
        ac.startActivity(intent);
    }

    /**
     * Nothing is started when cardBean is null.
     */
    public static void launch(final Activity ac, final ResMyCardItemBean cardBean, int requestCode) {
        if (cardBean != null) {
            Intent intent = new Intent(ac, MyCardDetailAc_.class);
            intent.putExtra("cardBean", cardBean);
            ac.startActivityForResult(intent, requestCode);
        }
    }

}
