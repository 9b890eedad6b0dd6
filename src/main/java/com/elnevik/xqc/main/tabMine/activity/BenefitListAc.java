/*
 * Shows the user's coupon list in a RequestRefreshListView and opens the detail screen for a
 * tapped entry. initView runs once the view is bound: it sets the title, prepares the list with an
 * empty request map, removes the dividers and starts the first request. Taps read the entry from
 * the list's own data list rather than from the adapter.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.tabMine.bean.ResBenefitItem;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**优惠券列表
 */
@EActivity(R.layout.ac_benefitlist)
public class BenefitListAc extends BaseAc {

    @ViewById(R.id.rrlistview) protected RequestRefreshListView requestRefreshListView;

    @AfterViews
    protected void initView(){

        initTitle(R.string.benefit);

        // The map stays empty, so this screen adds no parameters to the request.
        HashMap<String,Object> map = new HashMap<String,Object>();
        requestRefreshListView.init();
        requestRefreshListView.setRequestMap(map);

        requestRefreshListView.setDivider(null);

        requestRefreshListView.requestData();

        /*listview设置事件*/
        requestRefreshListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no data list exists or when the entry at that position is
                // null. Otherwise the entry must be a ResBenefitItem for the cast to succeed.
                if (requestRefreshListView.getDataList()==null){
                    return;
                }

                ResBenefitItem temp = (ResBenefitItem) requestRefreshListView.getDataList().get(position);

                if (temp==null){
                    return;
                }

                BenenfitDetailAc.launchAc(BenefitListAc.this,temp);
            }
        });

    }


    public static void launchActivity(Activity activity){
        activity.startActivity(new Intent(activity,BenefitListAc_.class));
    }

}
