/*
 * Holds one charging consumption record as deserialized field by field, with pay type and pay
 * state kept as id/desc dictionary beans; it is Serializable.
 */
package com.elnevik.xqc.main.tabMine.bean;

import com.elnevik.xqc.base.ResUtilDescBean;

import java.io.Serializable;

/**消费记录详情*/
public class ResConsumeItem extends RefreshAdapterBaseBean implements Serializable{
	
	public String orderType;
	public ResUtilDescBean payTypeDict;
	public String endTime;
	public String stationId;
	public ResUtilDescBean payStateDict;
	public String stationName;
	public String payAmount;
	public String discountFee;
	public String billPayNo;
	public String payType;
	public String startTime;
	public String preAmount;
	public FeedbackDesc feedbackDesc;

	/**
	 * Pay state id for unpaid; ItemConRecAdapter treats any other payStateDict id as paid.
	 */
	public static final String PAY_UN_Paid = "2";
	
	/**
	 * Returns the desc of the pay type dictionary, or an empty string when the dictionary is
	 * absent; the raw payType string is not consulted.
	 */
	public String getPayType() {
		return payTypeDict == null ? "" : payTypeDict.desc;
	}
}
