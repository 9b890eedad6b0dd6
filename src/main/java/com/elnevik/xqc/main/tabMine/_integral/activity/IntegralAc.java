/*
 * Points screen: a RequestRefreshListView loads point records, and a header above the list shows
 * the total and links to the rules page and the exchange screen. The custom parser writes the
 * header total from totalPoint and also turns the list array into ResIntegralDetail rows, so the
 * header must be built before the first request. The activity is registered on EventBus while
 * alive, and a RefreshIntergarlData event posted anywhere makes it request the data again. It is
 * launched through the generated IntegralAc_, which binds the list view and then calls initView.
 */
package com.elnevik.xqc.main.tabMine._integral.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.start.activity.AgreementAc;
import com.elnevik.xqc.main.tabMine._integral.bean.ResIntegralDetail;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.elnevik.xqc.main.tabMine.view_holder.PraseJson;
import com.elnevik.xqc.main.tabMine.view_holder.PraseJsonCommonImp;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分统计
 */

@EActivity(R.layout.ac_my_integral_new)
public class IntegralAc extends BaseAc implements View.OnClickListener {


    /**
     * Exchange amounts used by IntegralDetailAc; each of its tiles passes one of 2, 5 or 10 on to
     * IntegralExchangeAc.
     */
    public static final int Integral_5 = 5;
    public static final int Integral_10 = 10;
    public static final int Integral_2 = 2;
    @ViewById(R.id.rrlistview)
    protected RequestRefreshListView requestRefreshListView;
    /**
     * Assigned in initHeaderView; tvIntegralCount is later written by the parser and read when the
     * exchange screen is opened.
     */
    private TextView exchangeIntegral;
    private TextView tvIntegralCount;

    @AfterViews
    protected void initView() {
        // Paired with the unregister in onDestroy, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        initTitle(getResources().getString(R.string.integral));
        View headerView = this.initHeaderView();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestRefreshListView.setRequestMap(requestMap);
        requestRefreshListView.setPraseJson(new PraseJson() {
            @Override
            public List<? extends RefreshAdapterBaseBean> praseJsonStr(String jsonStr, Class<? extends RefreshAdapterBaseBean> clazz) {
                // Example: {"totalPoint":120,"list":[...]} sets the header to "120" and returns
                // the entries as ResIntegralDetail. A missing totalPoint or malformed text leaves
                // the header unchanged. A missing list after a valid totalPoint has already
                // updated the header. In each failure case the exception is printed and an empty
                // list is returned.
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int integralCount = jsonObject.getInt("totalPoint");
                    tvIntegralCount.setText(integralCount + "");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    return new PraseJsonCommonImp().praseJsonStr(jsonArray.toString(), ResIntegralDetail.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }
        });
        requestRefreshListView.addHeaderView(headerView);
        requestRefreshListView.init();
        requestRefreshListView.setShowEmptyView(false);
        requestRefreshListView.requestData();
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_integral_header, null);
        headerView.findViewById(R.id.tv_integral_des).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toIntegralDec();  //积分说明
            }
        });
        if (getString(R.string.app_from).equals("59")) {  //该渠道不显示积分说明
            headerView.findViewById(R.id.tv_integral_des).setVisibility(View.INVISIBLE);
        }
        exchangeIntegral = (TextView) headerView.findViewById(R.id.tv_exchange_integral);
        tvIntegralCount = (TextView) headerView.findViewById(R.id.tv_integral_count);
        exchangeIntegral.setOnClickListener(this);
        return headerView;
    }

    //积分制度
    private void toIntegralDec() {
        AgreementAc.launchActivity(this, "integral.html");
    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, IntegralAc_.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exchange_integral) {
            UtilMethod.updataEvent("event79");
            toExchangeIntegral();
        }
    }

    private void toExchangeIntegral() {
        // The header text is forwarded as is, so it is whatever the last parse wrote, or the
        // layout's initial text if no response has arrived yet.
        IntegralDetailAc.launchActivity(this, tvIntegralCount.getText().toString());
    }

    @Subscribe
    public void onEventMainThread(RefreshIntergarlData data) {
        requestRefreshListView.requestData();
    }

    /**
     * Marker event with no data; posting an instance on the default EventBus reloads this screen's
     * list.
     */
    public static class RefreshIntergarlData {

    }

    @Override
    public void finish() {
        super.finish();
        // Records event80 through UtilMethod each time the screen finishes, after the superclass
        // call.
        UtilMethod.updataEvent("event80");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
