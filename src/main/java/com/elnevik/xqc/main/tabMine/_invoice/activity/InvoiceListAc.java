/*
 * Shows the orders that can be invoiced, one page at a time, and lets the user check orders singly
 * or all at once. Once the chosen total reaches 200, the selection is passed to InvoiceDemandAc.
 * init sets up the adapter and pull-to-load handler and then auto-refreshes. The handler sets
 * first and calls netGetInvoiceOrderList, which replaces or extends the adapter data and turns
 * loading off when a short page arrives. The adapter callback, the iv_all toggle and
 * netToGetAllOrderMsg share the selection state: allIsChecked, allOrderInvoiceMsgBean,
 * reqNeedBillNos and checkedSum.
 */
package com.elnevik.xqc.main.tabMine._invoice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResAllOrderInvoiceMsgBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceItemBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceListBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceListDataBean;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.invoice_list_ac)
public class InvoiceListAc extends BaseAc {

    @ViewById protected ImageView iv_left;
    @ViewById protected TextView tv_center;
    @ViewById protected PtrClassicFrameLayout ptr_invoice;
    @ViewById protected ListView lv_invoice;
    @ViewById protected TextView tv_num_desc;
    @ViewById protected TextView tv_checked_sum;
    @ViewById protected Button bt_next;
    @ViewById protected ImageView iv_all;
    /**
     * Footer shown under the last page; null whenever it is not attached.
     */
    View noMoreView;

    private InvoiceListAdapter adapter;
    /**
     * Offset of the page being requested. Load-more adds limit, refresh resets it to 0 and
     * loadFailed steps it back.
     */
    private int first = 0;
    private int limit = 20;
    /**
     * Holds the checked orders in normal mode and the unchecked ones in select-all mode; passed to
     * InvoiceDemandAc together with allIsChecked.
     */
    private String reqNeedBillNos = "";
    /**
     * Always equals the amount last shown by updateCheckedOrderDesc; this is what bt_next sends
     * on.
     */
    private double checkedSum = 0;
    /**
     * Becomes true only in netToGetAllOrderMsg's succeed, so allOrderInvoiceMsgBean is non-null
     * whenever this is true, and the adapter callback relies on that.
     */
    private boolean allIsChecked = false;
    private ResAllOrderInvoiceMsgBean allOrderInvoiceMsgBean;
    /**
     * Result code the demand screen must return for this list to reload and clear its selection.
     */
    public static final int RES_CODE_TO_DEMAND_OK = 200;
    private final int reqCodeToDemand = 100;

    @AfterViews
    protected void init(){
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setText("选择开票订单");

        ptr_invoice.setMode(PtrFrameLayout.Mode.LOAD_MORE);

        // The tag is set along with the image so click can read the current state later.
        setIvAllRes(R.mipmap.singlesel_nor);

        // The adapter reports two sets of figures. In select-all mode the unCheck* values describe
        // orders the user has unchecked, and the rest describe checked orders.
        lv_invoice.setAdapter(adapter = new InvoiceListAdapter(this, new InvoiceListAdapter.CheckCallBack() {
            @Override
            public void checked(int count, double sum, String needBillNos, int unCheckNum, double unCheckSum, String unCheckedOrders) {

                if(allIsChecked){
                    // No unchecked orders means the whole set is still selected, so the select-all
                    // icon stays checked.
                    if(TextUtils.isEmpty(unCheckedOrders)){
                        setIvAllRes(R.mipmap.singlesel_dwn);
                    }else{
                        setIvAllRes(R.mipmap.singlesel_nor);
                    }

                    // The server total minus the unchecked amount, worked out with BigDecimal
                    // built from decimal strings. For example, 500.0 minus 120.1 gives exactly
                    // 379.9; plain double subtraction can leave a binary remainder. The count
                    // works the same way: 10 minus 2 unchecked gives 8.
                    double allsum = allOrderInvoiceMsgBean.amount.doubleValue();
                    allsum = new BigDecimal(Double.toString(allsum)).subtract(new BigDecimal(Double.toString(unCheckSum))).doubleValue();

                    updateCheckedOrderDesc(allOrderInvoiceMsgBean.count - unCheckNum, allsum);

                    reqNeedBillNos = unCheckedOrders;
                }else{

                    // Outside select-all mode, the icon stays unchecked even if the user ticks
                    // every loaded row by hand.
                    setIvAllRes(R.mipmap.singlesel_nor);

                    updateCheckedOrderDesc(count, sum);

                    reqNeedBillNos = needBillNos;
                }
            }
        }));

        ptr_invoice.setPtrHandler(ptrInvoiceHandler);

        ptr_invoice.autoRefresh();
    }

    /**
     * The ImageView cannot report which resource it shows, so the id is kept in the tag as well.
     */
    private void setIvAllRes(int res){
        iv_all.setImageResource(res);
        iv_all.setTag(res);
    }

    @Click(value = {R.id.iv_left, R.id.bt_next, R.id.iv_all})
    protected void click(View view){
        switch (view.getId()){
            case R.id.iv_left:

                finish();

                break;
            case R.id.bt_next:

                // The result comes back in onActivityResult under reqCodeToDemand.
                InvoiceDemandAc.launchActivity(this, checkedSum, reqNeedBillNos, allIsChecked, reqCodeToDemand);

                break;

            case R.id.iv_all:

                // The tag was set by setIvAllRes in init, so it always holds an Integer. When
                // unchecked, the summary is fetched first; when checked, the selection is cleared
                // locally.
                int res = ((int) iv_all.getTag());
                if(res == R.mipmap.singlesel_nor){
                    // The selection only changes inside succeed, so a failed request leaves the
                    // screen as it was.
                    netToGetAllOrderMsg();
                }else{
                    setIvAllRes(R.mipmap.singlesel_nor);
                    allIsChecked = false;
                    allOrderInvoiceMsgBean = null;
                    updateCheckedOrderDesc(0, 0);
                    adapter.cancelCheckAll();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful demand reloads the list and clears the selection; any other result
        // leaves both as they are.
        if(requestCode == reqCodeToDemand && resultCode == RES_CODE_TO_DEMAND_OK){
            // The old footer is removed first because the reload may add a new one through
            // addNoMoreView.
            removeNoMoreView();

            ptr_invoice.autoRefresh();

            setIvAllRes(R.mipmap.singlesel_nor);
            allIsChecked = false;
            allOrderInvoiceMsgBean = null;
            updateCheckedOrderDesc(0, 0);
            adapter.cancelCheckAll();
        }
    }

    PtrDefaultHandler2 ptrInvoiceHandler = new PtrDefaultHandler2() {

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // The offset moves before the request, for example from 0 to 20 for the second page;
            // loadFailed undoes this if the page never arrives.
            first +=limit;
            netGetInvoiceOrderList();
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            first = 0;
            netGetInvoiceOrderList();
        }
    };

    private void netGetInvoiceOrderList(){
        HashMap<String, Object> param = new HashMap<>();
        param.put("first", first);
        param.put("limit", limit);

        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/me/invoice/orders")
                .setParamMap(param)
                .setHttpReqCallBack(new HttpReqCallBack<ResInvoiceListDataBean>(new TypeToken<ResBaseBean<ResInvoiceListDataBean>>() {}) {
                    @Override
                    public void succeed(ResInvoiceListDataBean data) {
                        ptr_invoice.refreshComplete();

                        // New rows take on the current select-all state, so pages loaded later in
                        // select-all mode show as checked.
                        if(data.list != null){
                            for(ResInvoiceListBean resInvoiceListBean : data.list){
                                for(ResInvoiceItemBean resInvoiceItemBean : resInvoiceListBean.orders){
                                    resInvoiceItemBean.checked = allIsChecked;
                                }
                            }
                        }

                        // A first page replaces the adapter data; any later page is appended.
                        if(first == 0){
                            if(data.list == null || data.list.size() == 0){

                                // The empty view is attached only when the first page is empty,
                                // and the adapter is cleared so stale rows go away.
                                View emptyView = findViewById(R.id.incloud_empty);
                                lv_invoice.setEmptyView(emptyView);

                                adapter.updateData(new ArrayList<ResInvoiceListBean>());
                            }else{
                                adapter.updateData(data.list);
                            }

                        }else{
                            adapter.addData(data.list);
                        }

                        int orderCount = adapter.getOrderCount();
                        // When the adapter's getOrderCount total is not a multiple of limit, the
                        // last page was short and loading stops. For example, 45 stops (45 % 20 =
                        // 5), while 40 keeps LOAD_MORE on.
                        if(orderCount % limit != 0){
                            ptr_invoice.setMode(PtrFrameLayout.Mode.NONE);

                            // With no rows, only the empty view shows and no footer is added.
                            if(adapter.getCount() != 0){
                                addNoMoreView();
                            }
                        }else{
                            ptr_invoice.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                        }
                    }

                    @Override
                    public void onHttpError() {
                        loadFailed();
                    }

                    @Override
                    public void onUnSucceedForce(int errorCode, String msg) {
                        loadFailed();
                    }
                })
                .startRequest();
    }

    // The page did not come: the spinner stops and the next pull asks for the same page.
    private void loadFailed(){
        ptr_invoice.refreshComplete();
        // For example, a failed load from 20 goes back to 0. The guard keeps a failed first page
        // from going negative.
        if(first > 0) first -= limit;
    }

    private void addNoMoreView(){
        noMoreView = LinearLayout.inflate(InvoiceListAc.this, R.layout.view_no_more, null);//添加到footview
        lv_invoice.addFooterView(noMoreView);
    }

    private void removeNoMoreView(){
        // The null check and reset make a second removal do nothing.
        if(noMoreView != null){
            lv_invoice.removeFooterView(noMoreView);
            noMoreView = null;
        }
    }

    private void netToGetAllOrderMsg(){
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/me/invoice/orders/all")
                .setHttpReqCallBack(new HttpReqCallBack<ResAllOrderInvoiceMsgBean>(new TypeToken<ResBaseBean<ResAllOrderInvoiceMsgBean>>() {}) {
                    @Override
                    public void succeed(ResAllOrderInvoiceMsgBean data) {
                        allOrderInvoiceMsgBean = data;
                        // In select-all mode this holds the unchecked orders, and right after
                        // selecting all there are none.
                        reqNeedBillNos = "";
                        updateCheckedOrderDesc(data.count, data.amount);
                        adapter.checkAll();
                        setIvAllRes(R.mipmap.singlesel_dwn);
                        allIsChecked = true;
                    }
                })
                .startRequest();
    }

    /**
     * 更新选中订单描述
     */
    private void updateCheckedOrderDesc(int count, double amount){
        // The total is shown using double's own text, for example 379.9.
        checkedSum = amount;
        tv_checked_sum.setText(amount + "");
        tv_num_desc.setText("满200元可开发票，已选择" + count + "个订单");

        // 200 is the threshold: 199.99 greys out and disables bt_next, while 200 or more enables
        // it.
        if(amount < 200){
            bt_next.setBackgroundColor(Color.parseColor("#999999"));
            bt_next.setEnabled(false);
        }else{
            bt_next.setBackgroundColor(Color.parseColor("#1f98b7"));
            bt_next.setEnabled(true);
        }
    }

    public static void launchAc(Activity activity){
        // The InvoiceListAc_ subclass is started because it is the one that assigns the view
        // fields and calls init. Started directly, this class would leave them null.
        activity.startActivity(new Intent(activity, InvoiceListAc_.class));
    }

}
