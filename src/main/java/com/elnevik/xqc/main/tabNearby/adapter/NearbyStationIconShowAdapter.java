/*
 * Pages a caller-supplied list of PhotoViews in a ViewPager. Each time a page is instantiated, the
 * view loads its image from the desc of the matching iconArray entry.
 */
package com.elnevik.xqc.main.tabNearby.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.util.http.DisplayImgUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyStationIconShowAdapter extends PagerAdapter{

    private Context context;

    private List<PhotoView> mViewList;

    private ArrayList<ResUtilDescBean> iconArray;

    public NearbyStationIconShowAdapter(Context context, List<PhotoView> mViewList, ArrayList<ResUtilDescBean> iconArray) {
        this.context = context;
        this.mViewList = mViewList;
        this.iconArray = iconArray;
    }

    @Override
    public int getCount() {
        // The page count comes from the view list alone, so iconArray needs at least as many
        // entries.
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // The view itself is the page key. This matches isViewFromObject and lets destroyItem
        // remove it by casting.
        container.addView(mViewList.get(position));
        DisplayImgUtil.displayImg(context,mViewList.get(position), iconArray.get(position).desc);
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
