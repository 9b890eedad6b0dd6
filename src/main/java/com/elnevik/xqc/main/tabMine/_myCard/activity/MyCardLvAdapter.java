/*
 * List adapter that renders card items into my_card_lv_item rows. updateData replaces the rows for
 * a refresh, and addData appends a later page.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.content.Context;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._myCard.bean.ResMyCardItemBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCardLvAdapter extends CommonAdapter<ResMyCardItemBean> {

	public MyCardLvAdapter(Context context) {
		super(context, R.layout.my_card_lv_item, new ArrayList<ResMyCardItemBean>());
	}

	public void addData(List<ResMyCardItemBean> list) {
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Clears before adding so a refresh never keeps rows from earlier pages.
	 */
	public void updateData(List<ResMyCardItemBean> list) {
		mDatas.clear();
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The regex appends two tabs after each complete run of four characters. For example,
	 * "12345678" becomes "1234\t\t5678\t\t" and "123456" becomes "1234\t\t56"; an id shorter than
	 * four is unchanged.
	 */
	@Override
	protected void convert(ViewHolder holder, ResMyCardItemBean t, int position) {
		// card number shown in groups of four characters
		holder.setText(R.id.tv_card_num, t.cardId.replaceAll("(.{4})", "$1\t\t"));
		// State id "2" picks the lossedcard_bc and lossed_lable_ico pair. Id "1" and every other
		// id use the activtioncard_bc and activation_lable_ico pair.
		if (t.cardStateDict.id.equals("1")) {
			holder.setImageResource(R.id.iv_bg, R.drawable.activtioncard_bc);
			holder.setImageResource(R.id.iv_card_statu, R.mipmap.activation_lable_ico);
		} else if (t.cardStateDict.id.equals("2")) {
			holder.setImageResource(R.id.iv_bg, R.drawable.lossedcard_bc);
			holder.setImageResource(R.id.iv_card_statu, R.mipmap.lossed_lable_ico);
		} else {
			holder.setImageResource(R.id.iv_bg, R.drawable.activtioncard_bc);
			holder.setImageResource(R.id.iv_card_statu, R.mipmap.activation_lable_ico);
		}
	}

}
