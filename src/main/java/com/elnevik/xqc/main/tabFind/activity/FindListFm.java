/*
 * Shows one list of find entries, either dynamic or activity, chosen by the type that newInstance
 * stores in the arguments. initView reads that type and gives it to the RequestRefreshListView as
 * the infoType request parameter. It also installs a data adapter that writes the type onto each
 * loaded item, opens FindDetailAc on an item click, and starts the first request. infoType is the
 * state shared by the request, the item stamping and the click handler.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.main.tabFind.bean.ResInfoItem;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.elnevik.xqc.main.tabMine.view_holder.RequestDataAdapter;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 根据type  创建动态 和 活动fm
 */
@EFragment(R.layout.fm_find_list)
public  class FindListFm extends BaseFm {
    /**
     * 动态
     */
    public static final int TYPE_DYNAMIC = 0;
    /**
     * 活动
     */
    public static final int TYPE_ACTIVITY = 1;

    /**
     * Read from the arguments in initView, before any listener or adapter below can use it.
     */
    private int infoType;
    @ViewById(R.id.rrlistview)
    protected RequestRefreshListView requestRefreshListView;

    public static FindListFm newInstance(int type) {
        Bundle b = new Bundle();
        b.putInt("info_type", type);
        // Creates the subclass FindListFm_ so that view binding happens and initView runs.
        FindListFm fm = new FindListFm_();
        fm.setArguments(b);
        return fm;
    }

    @AfterViews
    protected void initView() {
        infoType = getArguments().getInt("info_type");
        Map<String, Object> requestMap = new HashMap<>();
        // Sent as a string, so TYPE_DYNAMIC goes out as "0" and TYPE_ACTIVITY as "1".
        requestMap.put("infoType", "" + infoType);
        requestRefreshListView.setRequestMap(requestMap);
        requestRefreshListView.init();
        requestRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResInfoItem bean = (ResInfoItem) parent.getAdapter().getItem(position);
                // The list's own type is passed on, so FindDetailAc picks the matching title.
                FindDetailAc.launchActivity(mContext, infoType, bean.infoId);
            }
        });
        requestRefreshListView.setDataAdapter(new RequestDataAdapter() {
            @NonNull
            @Override
            public List<? extends RefreshAdapterBaseBean> adapterData(List<? extends RefreshAdapterBaseBean> list) {
                //后台少数据 补充infoType
                handleList(list);
                // The same list is returned, changed in place.
                return list;
            }
        });
        // The first load starts only after the request map, click listener and data adapter are
        // all set.
        requestRefreshListView.requestData();
    }

    public void handleList(List<? extends RefreshAdapterBaseBean> list) {
        // Items of any other RefreshAdapterBaseBean subclass are left unchanged.
        for (RefreshAdapterBaseBean bean : list) {
            if (bean instanceof ResInfoItem) {
                ((ResInfoItem) bean).infoType = infoType;
            }
        }
    }
}
