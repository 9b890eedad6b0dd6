/*
 * Holds one recharge or withdrawal trade record with amounts and times as strings, its trade type
 * and state as id/desc dictionaries, and the status id constants used to compare against
 * transStateDict.
 */
package com.elnevik.xqc.main.tabMine.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.io.Serializable;

/**充值提现交易单详情*/
public class ResTradeItem extends RefreshAdapterBaseBean implements Serializable {
    /**交易单状态 交易成功*/
    public static final String PAID_SUCCESS = "02";
    /*交易单状态 未交易*/
    public static final String PAID_UN = "01";
    /**
     * Third payment state id, next to the "01" and "02" states documented above.
     */
    public static final String PAID_FAID = "03";

    /**充值提现交易单状态 退款成功*/
    public static final String REFUND_SUCCESS = "02";
    /*充值提现交易单状态 未退款*/
    public static final String REFUND_UN = "01";
    /**
     * The refund constants reuse the same ids as the payment constants, so "02" alone cannot tell
     * a paid state from a refunded one.
     */
    public static final String REFUND_FAID = "03";

    public String amount;
    public String billId;
    public String createTime;
    public String finishTime;
    public String outBillNo;
    public ResUtilDescBean transTypeDict;
    public ResUtilDescBean transStateDict;
    public String billNo;
    /**
     * Defaults to 0, which ItemConRecAdapter labels unknown; it reads 1 as recharge and 2 as
     * refund.
     */
    public int operateType = 0;

    /**
     * Falls back to an empty string when the trade type dictionary is missing.
     */
    public String getPayType() {
        return transTypeDict == null ? "" : transTypeDict.desc;
    }
}
