package com.elnevik.xqc.main.tabFind.activity;

import android.support.v4.app.FragmentTransaction;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.TopSelectorView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Hosts the two find lists and switches between them with a top selector. Left is index 0, the
 * activity list; right is index 1, the dynamic list.
 */
@EFragment(R.layout.fm_find)
public  class FindFm extends BaseFm {

    @ViewById
    protected TopSelectorView tsv_top_view;

    /**
     * 动态和活动页面
     */
    private FindListFm[] findFms;
    private int currentIndex = 0;

    @AfterViews
    public void initView() {
        // The array's runtime type is FindListFm_[], so anything stored in it must be a
        // FindListFm_. newInstance always returns one.
        findFms = new FindListFm_[2];
        findFms[0] = FindListFm.newInstance(FindListFm.TYPE_ACTIVITY);
        findFms[1] = FindListFm.newInstance(FindListFm.TYPE_DYNAMIC);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only the list at currentIndex (0, the activity list, as the new selector shows) is
        // added now; it replaces the lists that the child manager kept when the activity was
        // recreated or this view rebuilt, at once, before they load. The other is added the first
        // time it is chosen.
        currentIndex = 0;
        ft.replace(R.id.fm_bottom_layout, findFms[currentIndex], "dongtai");
        ft.show(findFms[currentIndex]);
        ft.commitNowAllowingStateLoss();

        tsv_top_view.setOnClikckListener(new TopSelectorView.OnClikckListener() {
                                             @Override
                                             public void onLeftClick() {
                                                 UtilMethod.updataEvent("event75");
                                                 switchFm(0);
                                             }

                                             @Override
                                             public void onRigthClick() {
                                                 UtilMethod.updataEvent("event76");
                                                 switchFm(1);
                                             }
                                         }
        );

    }

    /**
     * 用于fragment切换
     *
     * @param selectorType
     */
    private void switchFm(int selectorType) {
        // Tapping the tab that is already selected does nothing.
        if (currentIndex == selectorType) {
            return;
        }
        FindListFm to_Fm = findFms[selectorType];
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        //添加
        if (!to_Fm.isAdded()) {
            ft.add(R.id.fm_bottom_layout, to_Fm);
        }
        //隐藏
        ft.hide(findFms[currentIndex]).show(to_Fm);
        ft.commit();
        currentIndex = selectorType;
    }
}
