/*
 * Screen that lists cards fetched from GET /api/cards, with pull-to-refresh and pull-up paging,
 * and opens the add-card and card-detail screens. init() sets up the adapter and triggers a first
 * refresh. The ptr handler's refresh path resets the offset reqCardFirst to 0, while load-more
 * keeps it. upDataList uses that offset to replace or append rows and to choose the pull mode and
 * empty-state views. A RESULT_OK from either launched screen triggers a full reload.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.elnevik.xqc.util.view.BLankHNodataFViewListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_card_ac)
public class MyCardListAc extends BaseAc {
	@ViewById
	protected TextView tv_center;
	@ViewById
	protected TextView tv_right;
	@ViewById
	protected ImageView iv_left;
	@ViewById
	protected BLankHNodataFViewListView lv_card;
	@ViewById
	protected PtrClassicFrameLayout ptr_card;

	@ViewById
	protected TextView tv_addcard;

	private MyCardLvAdapter adapter;

	/**
	 * Request codes for the add-card and detail screens; onActivityResult matches on them.
	 */
	private static int TOADDNEWCARD = 200;
	private static int TOCARDDETAIL = 201;

	@AfterViews
	protected void init() {
		tv_center.setText("我的卡片");
		iv_left.setVisibility(View.VISIBLE);
		adapter = new MyCardLvAdapter(this);
		lv_card.setAdapter(adapter);

		ptr_card.setPtrHandler(ptrCardHandler);
		// autoRefresh goes through ptrCardHandler.onRefreshBegin, which loads the first page.
		ptr_card.autoRefresh();
	}

	@ItemClick(R.id.lv_card)
	public void onItemClick(ResMyCardItemBean cardItem) {
		MyCardDetailAc.launch(this, cardItem, TOCARDDETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload from offset 0, so the list restarts from the first page rather
		// than extending the current one.
		if (resultCode == RESULT_OK) {
			if (requestCode == TOADDNEWCARD) {
				ptr_card.autoRefresh();
			} else if (requestCode == TOCARDDETAIL) {
				ptr_card.autoRefresh();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Click({ R.id.iv_left, R.id.tv_addcard })
	protected void click(View v) {
		switch (v.getId()) {
		case R.id.tv_addcard:
			// 添加卡片
			UtilMethod.updataEvent("event86");
			MyCardAddAc.launchAc(this, TOADDNEWCARD);
			break;
		case R.id.iv_left:
			UtilMethod.updataEvent("event87");
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Offset of the next page, equal to the number of cards loaded so far; a refresh resets it to
	 * 0.
	 */
	private int reqCardFirst = 0;
	private int REQ_LIMIT = 20;

	PtrDefaultHandler2 ptrCardHandler = new PtrDefaultHandler2() {

		@Override
		public void onLoadMoreBegin(PtrFrameLayout frame) {
			netToGetCardList();

		}

		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			reqCardFirst = 0;
			netToGetCardList();

		}

	};

	/**
	 * Sends the current offset as "first" and the page size as "limit". The pull's indicator
	 * ends when the answer comes, so no second pull starts while one is loading.
	 */
	private void netToGetCardList() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("first", reqCardFirst);
		param.put("limit", REQ_LIMIT);

		HttpReq.build(this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/cards").setParamMap(param).setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResMyCardItemBean>>(new TypeToken<ResBaseBean<ArrayList<ResMyCardItemBean>>>() {
		}) {
			@Override
			public void succeed(ArrayList<ResMyCardItemBean> t) {
				ptr_card.refreshComplete();
				upDataList(t);
				// Advanced only after upDataList, which must still see the old offset to decide
				// between replacing and appending. Example: a first page of 20 arrives at offset
				// 0, replaces the list, and then the offset becomes 20.
				reqCardFirst += t.size();
			}

			@Override
			public void onHttpError() {
				ptr_card.refreshComplete();
			}

			@Override
			public void onUnSucceedForce(int errorCode, String msg) {
				ptr_card.refreshComplete();
			}

			@Override
			public void onFailure(String failureMsg) {
				ptr_card.refreshComplete();
			}
		}).startRequest();
	}

	private void upDataList(ArrayList<ResMyCardItemBean> mData) {
		if (reqCardFirst == 0) {
			adapter.updateData(mData);

		} else {
			adapter.addData(mData);
		}

		// A full page (size at least REQ_LIMIT) means more may follow, so pull-up loading is
		// enabled; a short page switches to refresh-only. Example: after pages of 20 and then 5,
		// the second call runs at offset 20, appends, sets REFRESH and shows the no-more footer.
		if (mData != null && mData.size() >= REQ_LIMIT) {
			ptr_card.setMode(PtrFrameLayout.Mode.BOTH);
			lv_card.showNoDataBackGround(false);
			lv_card.showNoDataFooter(false);
		} else {
			ptr_card.setMode(PtrFrameLayout.Mode.REFRESH);
			if ((mData != null && mData.size() > 0) || reqCardFirst != 0) {
				lv_card.showNoDataBackGround(false);
				lv_card.showNoDataFooter(true);
			} else {
				lv_card.showNoDataBackGround(true);
				lv_card.showNoDataFooter(false);
			}
		}
	}

	public static void launch(Activity activity) {
		// Starts the generated MyCardListAc_ subclass, which binds the annotated views and
		// handlers.
		activity.startActivity(new Intent(activity, MyCardListAc_.class));
	}

}
