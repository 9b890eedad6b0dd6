/*
 * Adapts either a charging consumption record or a recharge/refund trade record into the text,
 * color ids and image id that one list row needs. Each constructor fills one of the two record
 * fields and leaves the other null. Most getters pick their source by testing whether the consume
 * record is null and otherwise read the trade record. Status text and ids come from the records'
 * id/desc dictionary beans. The paid/unpaid color is decided by comparing those ids with the
 * status constants that the two record classes declare.
 */
package com.elnevik.xqc.main.tabMine.bean;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

/**消费记录列表适配*/
public class ItemConRecAdapter extends RefreshAdapterBaseBean {

    /**
     * Set only by the first constructor; when non-null, every getter treats the row as a charging
     * consumption.
     */
    private ResConsumeItem resConsumeItem;
    private ResTradeItem resTradeItem;

    public ItemConRecAdapter(ResConsumeItem resConsumeItem) {
        this.resConsumeItem = resConsumeItem;
    }

    public ItemConRecAdapter(ResTradeItem resTradeItem) {
        this.resTradeItem = resTradeItem;
    }

    public String getBillId() {
        return resConsumeItem==null?resTradeItem.billNo:resConsumeItem.billPayNo;
    }

    public String getAmountMoney() {
        return resConsumeItem==null ?resTradeItem.amount: resConsumeItem.payAmount;
    }

    /**
     * A consume record is always labelled charging consumption. A trade record maps operateType 1
     * to recharge and 2 to refund; anything else, including the default 0, maps to unknown, as
     * does having no record at all.
     */
    public String getType() {
        String result;
        if(resConsumeItem==null) {
            if(resTradeItem==null) {
                result = "未知";
            } else {
                if(resTradeItem.operateType == 1) {
                    result = "充值";
                } else if(resTradeItem.operateType == 2) {
                    result = "退款";
                } else {
                    result = "未知";
                }
            }
        } else {
            result = "充电消费";
        }
        return result;
    }

    /**
     * Starts from the unpaid color. A consume record switches to the paid color unless its pay
     * state id is PAY_UN_Paid. A trade record takes the recharge color only when its state id
     * equals PAID_SUCCESS; for example, id "01" keeps the unpaid color.
     */
    public int getSolidColor() {
        int solidColor = R.color.order_list_no_paid;
        if(resConsumeItem!=null) {
            if(isConsumePaid()) {
                solidColor = R.color.order_list_consume_paid;
            }
        } else {
            if(resTradeItem!=null) {
                if(isRechargePaid()) {
                    solidColor = R.color.order_list_charge_recharge;
                } else {
                    solidColor = R.color.order_list_no_paid;
                }
            }
        }
        return solidColor;
    }

    /**
     * Unlike getSolidColor, this depends only on which kind of record is held, not on its payment
     * state.
     */
    public int getTextColor() {
        return resConsumeItem!=null?R.color.order_list_consume_paid
                :R.color.order_list_charge_recharge;
    }

    public int getImgRes() {
        int imgRes;
        if(resConsumeItem==null) {
            imgRes = R.mipmap.chongzhi;
        } else {
            imgRes = R.mipmap.xiaofei;
        }
        return imgRes;
    }

    public String getPayType() {
        return resConsumeItem==null?resTradeItem.getPayType()
                :resConsumeItem.getPayType();
    }

    /**
     * Formats startTime for consume rows and createTime for trade rows through
     * UtilMethod.longToDataTime, passing null as the second argument.
     */
    public String getEndTime() {
        String endTime = UtilMethod.longToDataTime(resConsumeItem == null ?
                resTradeItem.createTime : resConsumeItem.startTime, null);
        return endTime;
    }

    /**
     * Reads the desc of the state dictionary from whichever record is present, and returns null
     * when neither is.
     */
    public String getBillStatus() {
        if(resTradeItem!=null) return resTradeItem.transStateDict.desc;
        else if(resConsumeItem!=null) return resConsumeItem.payStateDict.desc;
        return null;
    }

    public String getConsumeBillStatusId() {
        if(resConsumeItem!=null) return resConsumeItem.payStateDict.id;
        return null;
    }

    public String getTradeBillStatusId() {
        if(resTradeItem!=null) return resTradeItem.transStateDict.id;
        return null;
    }
    
    /**
     * Only reached from getSolidColor after resTradeItem has been checked as non-null.
     */
    private boolean isRechargePaid() {
        return ResTradeItem.PAID_SUCCESS.equals(resTradeItem.transStateDict.id);
    }

    /**
     * Every pay state id other than "2" counts as paid, so unrecognised ids are also colored as
     * paid.
     */
    private boolean isConsumePaid() {
        return !ResConsumeItem.PAY_UN_Paid.equals(resConsumeItem.payStateDict.id);
    }

    public ResTradeItem getResTradeItem() {
        return resTradeItem;
    }

    /**
     * Reads the consume record's feedback dictionary, so it has meaning only for consume rows.
     */
    public String getEvaluationId() {
        return resConsumeItem.feedbackDesc.id;
    }

    public String getEvaluationDesc() {
        return resConsumeItem.feedbackDesc.desc;
    }

    public ResConsumeItem getResConsumeItem() {
        return resConsumeItem;
    }
}
