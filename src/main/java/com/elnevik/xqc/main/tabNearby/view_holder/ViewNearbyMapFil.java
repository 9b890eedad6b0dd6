/*
 * Puts the list page's filter panel, vh_list_fil, inside a container for the map page and relays
 * its outcome. init makes a click on the inner panel's background hide this whole container.
 * setClickCallBack wraps the map callback in a list-style callback, so a confirmed filter hides
 * the container and then calls the map callback's toFilOk, while sort events are ignored.
 * setFilValues passes values straight through to the inner panel.
 */
package com.elnevik.xqc.main.tabNearby.view_holder;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabNearby.bean.ReqStationFilAndSortBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 地图页的筛选界面,内容与列表页的筛选面板相同
 */
@EViewGroup(R.layout.view_fm_nearby_map_fil)
public class ViewNearbyMapFil extends FrameLayout {

    /**
     * Bound by the subclass after inflation. It is null before that, so every method that uses it
     * needs the view inflated first.
     */
    @ViewById
    protected ViewNearbyListFil vh_list_fil;

    public ViewNearbyMapFil(@NonNull Context context) {
        super(context);
    }

    public ViewNearbyMapFil(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewNearbyMapFil(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void init() {
        // Hiding the container instead of only the inner panel also hides the map page's filter
        // area.
        vh_list_fil.setVhFilBgClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Uses vh_list_fil at once, so it must be called after binding. callBack must not be null,
     * because it is called on every confirm.
     */
    public void setClickCallBack(final ViewNearbyMapClickCallBack callBack) {
        vh_list_fil.setClickCallBack(new ViewNearbyListClickCallBack() {
            @Override
            public void toFilOk() {
                // The container is hidden first, so the map callback runs with the filter already
                // closed.
                setVisibility(GONE);
                callBack.toFilOk();
            }

            @Override
            public void toSortOk() {
            }
        });
    }

    public void setFilValues(ReqStationFilAndSortBean reqBean) {
        vh_list_fil.setFilValues(reqBean);
    }

    /**
     * 面板确定后会隐藏自己,再次打开时一起显示
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers setVisibility calls made before binding, such as during
        // construction or inflation. Hiding is not passed on, because the hidden container already
        // hides its children.
        if (visibility == VISIBLE && vh_list_fil != null) {
            vh_list_fil.setVisibility(VISIBLE);
        }
    }
}
