/*
 * Shows station pictures in a swipeable pager. One PhotoView is created for each entry of the
 * "pics" extra, and the adapter receives the views together with the picture list, so both lists
 * always have the same size.
 */
package com.elnevik.xqc.main.tabNearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bm.library.PhotoView;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.main.tabNearby.adapter.NearbyStationIconShowAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 站点图片,左右滑动查看
 */
@EActivity(R.layout.ac_nearby_station_icon_show)
public class NearbyStationIconShowAc extends BaseAc {

    @ViewById
    protected ViewPager vp_icon;

    @AfterViews
    protected void initView() {
        initTitle("电站图片");
        // Requires the "pics" extra put by launchAc; an empty list gives an empty pager.
        ArrayList<ResUtilDescBean> pics = (ArrayList<ResUtilDescBean>) getIntent().getSerializableExtra("pics");
        List<PhotoView> views = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            // Only blank views are created here; the pictures and views are both passed to the
            // adapter.
            views.add(new PhotoView(this));
        }
        vp_icon.setAdapter(new NearbyStationIconShowAdapter(this, views, pics));
    }

    public static void launchAc(Activity ac, ArrayList<ResUtilDescBean> pics) {
        // Starts the underscore subclass so that vp_icon is bound before initView uses it.
        Intent i = new Intent(ac, NearbyStationIconShowAc_.class);
        i.putExtra("pics", pics);
        ac.startActivity(i);
    }
}
