/*
 * Message list screen with paging, pull to refresh and swipe to delete. init sets the title and
 * back button, wires the swipe menu, refresh and item-click listeners and the MsgListAdapter, then
 * loads the first page. netToGetMsgList sends the shared first and limit values. Its reply
 * replaces the list when first is 0 and appends otherwise, and it sets whether pulling up is
 * allowed. Deleting removes the row at once and then sends a delete request for its id.
 */
package com.elnevik.xqc.main.tabMine._message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine._message.bean.ResMsgListItemBean;
import com.elnevik.xqc.main.tabScan.activity.OrderAc;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.elnevik.xqc.util.swipemenulistview.SwipeMenu;
import com.elnevik.xqc.util.swipemenulistview.SwipeMenuCreator;
import com.elnevik.xqc.util.swipemenulistview.SwipeMenuItem;
import com.elnevik.xqc.util.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息列表页
 */
@EActivity(R.layout.msg_list_ac)
public class MsgListAc extends BaseAc {

    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;

    @ViewById
    protected PullToRefreshSwipeMenuListView psl_msg;

    private MsgListAdapter msgListAdapter;

    /**
     * Paging state sent as "first" and "limit". first is the offset of the first message
     * requested: the rows the list holds, which a deletion lessens as it does on the server.
     */
    private int first = 0;
    /**
     * Page size; a reply with fewer rows than this is taken as the last page.
     */
    private int limit = 20;

    @AfterViews
    protected void init() {

        tv_center.setText("消息中心");

        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // BOTH allows pulling down to reload and pulling up to load more.
        psl_msg.setMode(PullToRefreshBase.Mode.BOTH);
        ((SwipeMenuListView) (psl_msg.getRefreshableView())).setMenuCreator(creator);
        ((SwipeMenuListView) (psl_msg.getRefreshableView())).setOnMenuItemClickListener(mMenuItemClickListener);
        psl_msg.setOnRefreshListener(onnRefreshListener);
        psl_msg.getRefreshableView().setOnItemClickListener(onItemClickListener);
        // The adapter must exist before the first request, whose reply fills it.
        psl_msg.setAdapter(msgListAdapter = new MsgListAdapter(this));

        netToGetMsgList();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is one ahead of the adapter index, so one is taken off. Only a
            // message with a bill number opens its order page.
            ResMsgListItemBean bean = msgListAdapter.getItem(position - 1);
            if(!TextUtils.isEmpty(bean.billPayNo)){
                OrderAc.launchAc(MsgListAc.this,bean.billPayNo);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2 onnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling down restarts from offset 0. Pulling up asks for the rows after those held.
            first = 0;
            netToGetMsgList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The row count is the offset of the next page. A row deleted meanwhile lowers it,
            // just as the server's count drops.
            first = msgListAdapter.getCount();
            netToGetMsgList();
        }
    };

    private SwipeMenuListView.OnMenuItemClickListener mMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Index 0 is the one item the creator adds, the delete button.
            switch (index) {
                // 删除
                case 0:
                    // The id is read before the row is removed, because removal shifts the list
                    // and changes the bean at this position.
                    int id = msgListAdapter.getItem(position).id;
                    msgListAdapter.deleteItem(position);
                    netToDeleteMsgItem(id);
                    break;
            }
            return false;
        }
    };

    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // Builds one red delete button, as wide as the x70 dimension, for every row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x20,
                    0x20)));
            deleteItem.setWidth(getResources().getDimensionPixelSize(
                    R.dimen.x70));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    private void netToGetMsgList() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("first", first);
        paramMap.put("limit", limit);

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET) //请求方式
                .setUrl("/api/me/messages") //路径
                .setParamMap(paramMap)
                .setHttpReqCallBack(new HttpReqCallBack<List<ResMsgListItemBean>>(new TypeToken<ResBaseBean<List<ResMsgListItemBean>>>() {
                }) {//请求回调
                    @Override
                    public void succeed(List<ResMsgListItemBean> bean) { //网络请求成功
                        psl_msg.onRefreshComplete();
                        // A first page replaces the rows; an empty one shows the included empty
                        // view and clears the list.
                        if (first == 0) {
                            if (bean == null || bean.size() == 0) {
                                View emptyView = findViewById(R.id.incloud_empty);
                                psl_msg.setEmptyView(emptyView);
                                msgListAdapter.updateData(new ArrayList<>());
                            } else {
                                msgListAdapter.updateData(bean);
                            }
                        } else {
                            // Later pages are appended after the rows already held.
                            msgListAdapter.addData(bean);
                        }
                        // A page that came back short was the last, so pulling up is switched off.
                        if (bean == null || bean.size() < limit) {
                            psl_msg.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        } else {
                            psl_msg.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onHttpError() {
                        // A network failure and a server refusal end the same way.
                        loadFailed();
                    }

                    @Override
                    public void onUnSucceedForce(int errorCode, String msg) {
                        loadFailed();
                    }
                }).startRequest();
    }

    // The page did not come: the spinner stops and the next pull asks for the same page.
    private void loadFailed() {
        psl_msg.onRefreshComplete();
        if (first > 0) first -= limit;
    }

    /**
     * The row is already gone from the adapter, and nothing is done with the reply.
     */
    private void netToDeleteMsgItem(int id) {
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_DELETE) //请求方式
                .setUrl("/api/me/messages/" + id) //路径
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {//请求回调
                    @Override
                    public void succeed(Object bean) {
                    }

                }).startRequest();
    }

    public static void launchAc(Activity activity) {
        // Starts MsgListAc_, the subclass that sets the layout, binds the views and calls init.
        Intent intent = new Intent(activity, MsgListAc_.class);
        activity.startActivity(intent);
    }

}
