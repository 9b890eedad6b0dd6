/*
 * Blank activity showing the ac_test layout; its after-views hook is empty, so nothing runs once
 * the views are bound.
 */
package com.elnevik.xqc;

import com.elnevik.xqc.base.BaseAc;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 开发用的空白页面
 */
@EActivity(R.layout.ac_test)
public class TestActivity extends BaseAc {

    @AfterViews
    void init() {
    }
}
