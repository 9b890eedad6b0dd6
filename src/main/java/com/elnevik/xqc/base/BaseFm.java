/*
 * Base support fragment that caches its context in mContext during onCreate; subclasses get null
 * there before onCreate runs.
 */
package com.elnevik.xqc.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BaseFm extends Fragment {

    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

}
