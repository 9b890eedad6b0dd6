/*
 * Pager adapter over four fragments created once along with the adapter. getItem returns those
 * same instances, so callers can cast them, and their order sets the tab indexes MainActivity
 * uses.
 */
package com.elnevik.xqc.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnevik.xqc.base.BaseFm;
import com.elnevik.xqc.main.tabFind.activity.FindFm_;
import com.elnevik.xqc.main.tabMine.activity.MineFm_;
import com.elnevik.xqc.main.tabNearby.activity.NearbyFm_;
import com.elnevik.xqc.main.tabScan.activity.ScanFm_;

public class MainTabAdapter extends FragmentPagerAdapter {

    private BaseFm[] fms = {
            new NearbyFm_(),
            new ScanFm_(),
            new FindFm_(),
            new MineFm_()
    };

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return fms[position];
    }

    @Override
    public int getCount() {
        return fms.length;
    }


}
