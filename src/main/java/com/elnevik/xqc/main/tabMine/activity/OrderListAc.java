/*
 * Shows one of two order lists, consumption and trade, as fragments stacked in one container, with
 * a top selector switching between them. initView builds both fragments and reads the starting
 * page from the optional pageIndex extra. It then lets any fragment the FragmentManager already
 * holds under tag "fm0" or "fm1" replace the new one, and that fragment decides the shown page.
 * Only the current fragment is added at first; switchFm adds the other one when it is first
 * needed, hides the old and shows the new. currentIndex is the state shared by initView, switchFm
 * and the selector's listener.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.TopSelectorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 订单列表
 */
@EActivity(R.layout.ac_my_order_list)
public class OrderListAc extends BaseAc {

    @ViewById
    protected ImageView iv_back;
    @ViewById
    protected TopSelectorView tsv_top_view;

    /**
     * Index 0 holds the consumption list and index 1 the trade list; the same index is the
     * selector side and the tag suffix.
     */
    private OrderListFm[] orderListFms;
    /**
     * Stays 0, the consumption page, when no pageIndex extra is given.
     */
    private int currentIndex = 0;

    @AfterViews
    protected void initView() {

        orderListFms = new OrderListFm[2];
        orderListFms[0] = OrderListFm.newInstance(OrderListFm.TYPE_CONMUSE);
        orderListFms[1] = OrderListFm.newInstance(OrderListFm.TYPE_RECHARGE);

        Intent intent = getIntent();
        // The caller must pass 0 or 1, since currentIndex indexes the two-element array below; an
        // intent with no extras keeps the default.
        if(intent.getExtras() != null && intent.getExtras().containsKey("pageIndex")){
            currentIndex = intent.getIntExtra("pageIndex",0);
        }

        FragmentManager manager = getSupportFragmentManager();
        // Made again (the screen turned), the activity gets back the pages it had under their
        // tags: they are kept, and the one that was shown stays the current one.
        for (int i = 0; i < orderListFms.length; i++) {
            if (manager.findFragmentByTag("fm" + i) != null) {
                orderListFms[i] = (OrderListFm) manager.findFragmentByTag("fm" + i);
                if (!orderListFms[i].isHidden()) currentIndex = i;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();

        // A fragment restored from the manager is already added, so only a fresh one is added,
        // under the tag the restore loop looks for.
        if (!orderListFms[currentIndex].isAdded()) {
            transaction.add(R.id.fm_bottom_layout, orderListFms[currentIndex], "fm" + currentIndex);
        }

        transaction.show(orderListFms[currentIndex]);
        transaction.commit();

        // Opened on the trade list: the selector moves right before it has a listener.
        if (currentIndex == 1) {
            tsv_top_view.onClick(tsv_top_view.findViewById(R.id.tv_right_text));
        }
        // Each side records its event and then switches; tapping the side already shown returns
        // early in switchFm.
        tsv_top_view.setOnClikckListener(new TopSelectorView.OnClikckListener() {
            @Override
            public void onLeftClick() {
                UtilMethod.updataEvent("event88");
                switchFm(0);
            }

            @Override
            public void onRigthClick() {
                UtilMethod.updataEvent("event89");
                switchFm(1);
            }
        });
    }

    @Click({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                UtilMethod.updataEvent("event90");
                finish();
                break;
        }
    }

    /**
     * The parameter shadows the field: this.currentIndex is the page shown now, currentIndex the
     * one wanted. Example: on the first switch from 0 to 1, fm1 is not added yet, so it is added
     * with tag "fm1", fm0 is hidden, fm1 is shown and the field becomes 1.
     */
    private void switchFm(int currentIndex){
        if(this.currentIndex == currentIndex){
            return;
        }
        OrderListFm fmTo = orderListFms[currentIndex];
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fmTo.isAdded()) {
            transaction.add(R.id.fm_bottom_layout, fmTo, "fm" + currentIndex);
        }
        transaction.hide(orderListFms[this.currentIndex]).show(fmTo);
        transaction.commit();
        // Updated only after the commit, so the next call hides the fragment that is really on
        // screen.
        this.currentIndex = currentIndex;
    }

    public static void launchActivity(Activity activity){
        Intent intent = new Intent(activity,OrderListAc_.class);
        activity.startActivity(intent);
    }

    /**
     * Passing 1 opens on the trade list; both overloads start OrderListAc_, the subclass that
     * binds the views.
     */
    public static void launchActivity(Activity activity,int pageIndex){
        Intent intent = new Intent(activity,OrderListAc_.class);
        intent.putExtra("pageIndex",pageIndex);
        activity.startActivity(intent);
    }

}
