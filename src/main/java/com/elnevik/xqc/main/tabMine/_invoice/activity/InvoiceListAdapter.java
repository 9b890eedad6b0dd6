/*
 * Shows invoice orders grouped by month in one list and tracks which orders the user has ticked.
 * The month groups held in invoiceList are flattened into mDatas as a month string followed by
 * that month's order beans, so convert tells header rows from order rows by their type. updateData
 * replaces the groups and addData merges a further page into them; both rebuild mDatas. Each
 * checkbox tap flips one order, recounts every order into the check fields and hands the totals to
 * the CheckCallBack.
 */
package com.elnevik.xqc.main.tabMine._invoice.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceItemBean;
import com.elnevik.xqc.main.tabMine._invoice.bean.ResInvoiceListBean;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InvoiceListAdapter extends CommonAdapter<Object> {

    /**
     * Month groups the rows are built from; null until updateData first runs.
     */
    private ArrayList<ResInvoiceListBean> invoiceList;

    /**
     * Totals for ticked orders, and below for unticked ones: count, summed fee and comma-joined
     * bill ids, as last set by getCheckMsg.
     */
    int checkNum = 0;
    double checkSum = 0;
    String checkedOrders = "";

    int unCheckNum = 0;
    double unCheckSum = 0;
    String unCheckedOrders = "";

    private CheckCallBack callBack;

    public InvoiceListAdapter(Context context, CheckCallBack callBack) {
        super(context, R.layout.invoice_list_item, new ArrayList<>());
        this.callBack = callBack;
    }

    /**
     * 数据结构重构
     */
    public void addData(ArrayList<ResInvoiceListBean> list) {
        // Needs updateData to have run first, as the merge reads invoiceList. A month already
        // present gets the new orders appended to its group, so a month split across two pages
        // shows under one header.
        for (ResInvoiceListBean bean : list) {
            boolean flag = false;
            for (ResInvoiceListBean itemBean : invoiceList) {
                if (bean.month.equals(itemBean.month)) {
                    itemBean.orders.addAll(bean.orders);
                    flag = true;
                }
            }
            if (!flag) {
                invoiceList.add(bean);
            }
        }
        // All groups are flattened again, not only the new ones, so each header stays above its
        // merged orders.
        mDatas.clear();
        mDatas.addAll(resetData());
        notifyDataSetChanged();
    }

    public void updateData(ArrayList<ResInvoiceListBean> invoiceList) {
        this.invoiceList = invoiceList;
        mDatas.clear();
        mDatas.addAll(resetData());
        notifyDataSetChanged();
    }

    /**
     * Months A (orders o1, o2) and B (o3) give [A, o1, o2, B, o3].
     */
    private ArrayList<Object> resetData() {
        ArrayList<Object> list = new ArrayList<>();
        for (ResInvoiceListBean bean : invoiceList) {
            list.add(bean.month);
            for (ResInvoiceItemBean itemBean : bean.orders) {
                list.add(itemBean);
            }
        }
        return list;
    }

    /**
     * Only order rows are ticked; the totals and the callback wait for the next checkbox tap.
     */
    public void checkAll() {
        for (Object o : mDatas) {
            if (o instanceof ResInvoiceItemBean) {
                ((ResInvoiceItemBean) o).checked = true;
            }
        }
        notifyDataSetChanged();
    }

    public void cancelCheckAll() {
        for (Object o : mDatas) {
            if (o instanceof ResInvoiceItemBean) {
                ((ResInvoiceItemBean) o).checked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(com.zhy.adapter.abslistview.ViewHolder helper, Object o, final int position) {
        // One layout serves both row kinds, so each branch sets both visibilities for views reused
        // from the other kind.
        if (o instanceof String) {
            helper.setVisible(R.id.tv_date, true);
            helper.setVisible(R.id.ll_item_content, false);
            helper.setText(R.id.tv_date, (String) o);
        } else if (o instanceof ResInvoiceItemBean) {
            helper.setVisible(R.id.tv_date, false);
            helper.setVisible(R.id.ll_item_content, true);

            final ResInvoiceItemBean itemBean = (ResInvoiceItemBean) o;
            helper.setText(R.id.tv_station_name, itemBean.stationName);
            helper.setText(R.id.tv_time, UtilMethod.longToDataTime(itemBean.startTime + "", "yyyy/MM/dd HH:mm:ss"));
            helper.setText(R.id.tv_bill_no, itemBean.billPayNo);
            helper.setText(R.id.tv_cost, itemBean.actualFee + "元");

            if (itemBean.checked) {
                setIvCbRes((ImageView) helper.getView(R.id.iv_check), R.mipmap.singlesel_dwn);
            } else {
                setIvCbRes((ImageView) helper.getView(R.id.iv_check), R.mipmap.singlesel_nor);
            }

            // Set again on each bind so the listener holds this row's bean, not one the reused
            // view showed before.
            helper.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBean.checked = !itemBean.checked;
                    notifyDataSetChanged();

                    getCheckMsg();
                    callBack.checked(checkNum, checkSum,checkedOrders,unCheckNum,unCheckSum,unCheckedOrders);
                }
            });
        }
    }

    private void setIvCbRes(ImageView iv, int res) {
        iv.setImageResource(res);
        iv.setTag(res);
    }

    private void getCheckMsg() {
        checkNum = 0;
        checkSum = 0;
        checkedOrders = "";

        unCheckNum = 0;
        unCheckSum = 0;
        unCheckedOrders = "";

        StringBuilder checkedIds = new StringBuilder();
        StringBuilder unCheckedIds = new StringBuilder();

        for (Object o : mDatas) {
            if (o instanceof ResInvoiceItemBean) {
                ResInvoiceItemBean bean = (ResInvoiceItemBean) o;
                if (bean.checked) {
                    checkNum++;
                    // Summing through BigDecimal made from Double.toString keeps decimal fees
                    // exact: 0.1 plus 0.2 gives 0.3, not the 0.30000000000000004 of plain double
                    // addition.
                    checkSum = new BigDecimal(Double.toString(checkSum)).add(new BigDecimal(Double.toString(bean.actualFee))).doubleValue();
                    checkedIds.append(bean.billPayId+",");
                }else {
                    unCheckNum ++;
                    unCheckSum = new BigDecimal(Double.toString(unCheckSum)).add(new BigDecimal(Double.toString(bean.actualFee))).doubleValue();
                    unCheckedIds.append(bean.billPayId+",");
                }
            }
        }
        checkedOrders = checkedIds.toString();
        // Drops the trailing comma: ids 5 and 7 build "5,7," and become "5,7"; with no ids the
        // string stays empty.
        if(!TextUtils.isEmpty(checkedOrders)){
            checkedOrders = checkedOrders.substring(0,checkedOrders.length()-1);
        }
        unCheckedOrders = unCheckedIds.toString();
        if(!TextUtils.isEmpty(unCheckedOrders)){
            unCheckedOrders = unCheckedOrders.substring(0,unCheckedOrders.length()-1);
        }
    }

    /**
     * 获取订单数量
     */
    public int getOrderCount() {
        // Month header rows are not counted.
        int count = 0;
        for (Object o : mDatas) {
            if (o instanceof ResInvoiceItemBean) {
                count++;
            }
        }
        return count;
    }

    public interface CheckCallBack {
        void checked(int checkNum, double checkSum, String checkedOrders, int unCheckNum, double unCheckSum, String unCheckedOrders);
    }
}
