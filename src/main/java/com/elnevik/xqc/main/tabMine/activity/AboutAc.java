/*
 * Shows the About screen. Once the views are bound, init fills the title, the installed version
 * name read from the package manager, an about paragraph built from two string resources, and the
 * service hotline from XqcApp.phone. Tapping the back image closes the screen. launchAc starts the
 * AboutAc_ subclass, which is the class that binds these fields and calls init.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.XqcApp;
import com.elnevik.xqc.base.BaseAc;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**关于
 */
@EActivity(R.layout.ac_about)
public class AboutAc extends BaseAc {


    @ViewById protected TextView tv_center;
    @ViewById protected TextView tv_version_name;
    @ViewById protected TextView tv_about_content;
    @ViewById protected TextView tv_hotline;

    @ViewById protected ImageView iv_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    protected void init(){

        iv_left.setVisibility(View.VISIBLE);

        tv_center.setText("关于");

        // If the package manager cannot find this app's own package, the exception is printed and
        // the version text keeps whatever the layout gave it.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version_name.setText("版本号：" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        // The four leading spaces indent the first line of the paragraph, and the app name is
        // joined directly to the about string with no separator.
        tv_about_content.setText("    "+getString(R.string.app_name)+getString(R.string.my_about));

        tv_hotline.setText("服务热线："+XqcApp.phone);


    }

    @Click
    protected void iv_left(){
        finish();
    }


    /**
     * The target is AboutAc_, because launching AboutAc itself would leave the annotated fields
     * unbound and init never called.
     */
    public static void launchAc(Activity ac){
        ac.startActivity(new Intent(ac,AboutAc_.class));
    }
}
