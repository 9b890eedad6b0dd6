/*
 * A fragment showing one paged list, either consumption records (type 0) or trade records (type
 * 1), chosen by the type argument that newInstance sets. initView runs once the views are bound
 * and registers the fragment with the default EventBus. It points the RequestRefreshListView at an
 * endpoint and bean class and installs a data adapter that wraps each response item in an
 * ItemConRecAdapter. It also adds a click handler that opens the matching detail screen. Three
 * subscribers keep the list current: the refresh enum and EventPaid both reload it, and a feedback
 * event marks one consumption row as rated in place.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.main.start.bean.FeedBackSatisfactBean;
import com.elnevik.xqc.main.tabMine.bean.EventPaid;
import com.elnevik.xqc.main.tabMine.bean.FeedbackDesc;
import com.elnevik.xqc.main.tabMine.bean.ItemConRecAdapter;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.elnevik.xqc.main.tabMine.bean.ResConsumeItem;
import com.elnevik.xqc.main.tabMine.bean.ResTradeItem;
import com.elnevik.xqc.main.tabMine.view_holder.RequestDataAdapter;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;
import com.elnevik.xqc.main.tabScan.activity.OrderAc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消费记录
 * 交易记录
 */
@EFragment(R.layout.fm_fresh_list_layout)
public class OrderListFm extends BaseFm {

    /**消费记录**/
    public static final int TYPE_CONMUSE = 0;
    /**交易记录**/
    public static final int TYPE_RECHARGE = 1;

    @ViewById(R.id.rrlistview)
    protected RequestRefreshListView requestRefreshListView;

    private int type;

    /**
     * The instance is OrderListFm_, whose onViewChanged binds the list and calls initView; the
     * type travels in the arguments, so a fragment the system recreates still knows its list.
     */
    public static OrderListFm newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        OrderListFm fragment = new OrderListFm_();
        fragment.setArguments(args);
        return fragment;
    }


    @AfterViews
    protected void initView() {
        // The fragment is registered here and unregistered only in onDestroy, so events keep
        // reaching it while it is hidden; a view made again finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Read again on every view creation; any value other than 0 takes the trade branch.
        type = getArguments().getInt("type");

        if(type == TYPE_CONMUSE) {
            initConsumeList();
        }else{
            initRechargeView();
        }

        // The request map starts empty, so no extra request values are set here.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestRefreshListView.setRequestMap(requestMap);
        requestRefreshListView.setDivider(null);
        requestRefreshListView.getListView().setBackgroundResource(R.color.text_f6);
        requestRefreshListView.setMoreViewGary(true);
        requestRefreshListView.init();

        requestRefreshListView.requestData();
    }

    @Subscribe
    public void refreshOrderlist(EventForRefresmEnum event) {
        switch (event) {
            case REFRESH_ORDERLIST:
                if (requestRefreshListView != null) {
                    requestRefreshListView.requestData();
                }

            default:
                break;

        }
    }


    private void initRechargeView() {
        requestRefreshListView.setUrl("/api/me/wallet");
        requestRefreshListView.setJavaBeanClass(ResTradeItem.class);
        requestRefreshListView.setDataAdapter(new RequestDataAdapter() {
            @NonNull
            @Override
            public List<? extends RefreshAdapterBaseBean> adapterData(List<? extends RefreshAdapterBaseBean> dataList) {
                // The unchecked cast holds because setJavaBeanClass above made the list parse
                // items as ResTradeItem.
                return transRechargeList((List<ResTradeItem>) dataList);
            }
        });
        requestRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each row is the ItemConRecAdapter built in transRechargeList, and the detail
                // screen receives the ResTradeItem it wraps.
                ItemConRecAdapter item = (ItemConRecAdapter) adapterView.getAdapter().getItem(position);
                RechargeDetailAc.launchActivity(mContext,item.getResTradeItem());
            }
        });
    }

    /**
     * 初始化消费列表的数据
     */
    private void initConsumeList() {
        requestRefreshListView.setUrl("/api/bill/list");
        requestRefreshListView.setJavaBeanClass(ResConsumeItem.class);
        requestRefreshListView.setDataAdapter(new RequestDataAdapter() {
            @Override
            public List<? extends RefreshAdapterBaseBean> adapterData(List<? extends RefreshAdapterBaseBean> dataList) {
                return transConsumeList((List<ResConsumeItem>) dataList);
            }
        });
        requestRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ItemConRecAdapter item = (ItemConRecAdapter) adapterView.getAdapter().getItem(position);
                // Consumption rows open the order screen by their bill id instead.
                OrderAc.launchAc(mContext, item.getBillId());
            }
        });
    }

    /**
     * Wraps items one to one and keeps their order, so row positions match response positions; an
     * empty list gives an empty list.
     */
    public List<? extends RefreshAdapterBaseBean> transConsumeList(List<ResConsumeItem> consumeItemList){
        List<ItemConRecAdapter> itemConRecAdapterList = new ArrayList<ItemConRecAdapter>();
        for(ResConsumeItem consumeItem : consumeItemList){
            itemConRecAdapterList.add(new ItemConRecAdapter(consumeItem));
        }
        return itemConRecAdapterList;
    }

    public List<? extends RefreshAdapterBaseBean> transRechargeList(List<ResTradeItem> rechargeItemList){
        List<ItemConRecAdapter> itemConRecAdapterList = new ArrayList<ItemConRecAdapter>();
        for(ResTradeItem tradeItem : rechargeItemList){
            itemConRecAdapterList.add(new ItemConRecAdapter(tradeItem));
        }
        return itemConRecAdapterList;
    }

    /**
     * 订单支付成功后刷新列表
     */
    @Subscribe
    public void onEventMainThread(EventPaid eventPaid){
        // Any EventPaid reloads this fragment's list, whichever type it is; the null check skips
        // it while no view exists.
        if (requestRefreshListView != null) {
            requestRefreshListView.requestData();
        }
    }

    /**
     * Posted through EventBus so that every registered OrderListFm reloads its list.
     */
    public enum EventForRefresmEnum {
        REFRESH_ORDERLIST,
    }

    /**
     * 评价
     */
    @Subscribe
    public void onEventFeedBack(FeedBackSatisfactBean feedbackBean) {
        // Feedback applies only to consumption rows, so the trade list ignores it.
        if(type != TYPE_CONMUSE){
            return;
        }
        // A null event or a position of -1 names no row, so nothing changes.
        if (feedbackBean == null || feedbackBean.position == -1) {
            return;
        }

        // The row is updated locally to the rated state instead of reloading the list.
        FeedbackDesc desc = new FeedbackDesc();
        desc.id = "1";
        desc.desc = "已评价";

        if (requestRefreshListView == null) {
            return;
        }

        // Guards the index: with position 5 and only 3 loaded rows, the event is dropped.
        if (requestRefreshListView.getDataList() == null
                || requestRefreshListView.getDataList().size() <= feedbackBean.position) {
            return;
        }
        ItemConRecAdapter item = (ItemConRecAdapter) requestRefreshListView.getDataList().get(feedbackBean.position);
        if (item != null) {
            // getResConsumeItem is used because the type check above ensures this list holds
            // consumption rows.
            item.getResConsumeItem().feedbackDesc = desc;
            requestRefreshListView.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the only unregister, matching the register in initView, so events still arrive
        // between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this);
    }

}
