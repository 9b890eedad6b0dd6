/*
 * Test screen for switching the HTTP base address among a fixed list of candidates. initView lists
 * the candidates and marks the one equal to HttpDefaultUrl.BASE_URL. Tapping a row sets that
 * static field, passes the value to DebugSettingSF.saveBaseUrl and moves the selection. It then
 * shows a prompt whose two buttons both clear the login data and restart at StartAc_.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.main.start.activity.StartAc_;
import com.elnevik.xqc.main.tabMine.adapter.DebugUrlAdapter;
import com.elnevik.xqc.main.tabMine.bean.ResDebugUrlItem;
import com.elnevik.xqc.util.dataSave.DebugSettingSF;
import com.elnevik.xqc.util.dataSave.HandSfUtil;
import com.elnevik.xqc.util.http.HttpDefaultUrl;
import com.elnevik.xqc.util.view.DialogUtil;
import com.elnevik.xqc.util.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：测试地址修改页面
 */
@EActivity(R.layout.ac_debug_test)
public class DebugTestAc extends BaseAc {

    @ViewById
    protected TextView tv_center;
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_nowUrl;
    @ViewById
    protected ListView lv_url;

    private DebugUrlAdapter urlAdapter;
    
    /**
     * The order of this array fixes the row positions used for the initial selection and by
     * itemClick.
     */
    private String[] urls = {
            "http://203.0.113.10:7024",
            "http://10.13.3.89:7024",
            "http://10.13.175.90:7024",
            "http://10.13.3.84:7024",
            "https://app.service.example/v2"
    };
    
    @AfterViews
    protected void initView(){
        tv_center.setText("测试设置");
        iv_left.setVisibility(View.VISIBLE);
        
        tv_nowUrl.setText(HttpDefaultUrl.BASE_URL);
        
        // positionUrl stays -1 when BASE_URL matches no entry, and that -1 goes to setSelectedPos
        // unchanged. If BASE_URL equals the fourth entry, the loop sets it to 3. With duplicate
        // entries the last match wins.
        int positionUrl = -1, i = 0;
        String nowUrl = HttpDefaultUrl.BASE_URL;
        
        int urlsLength = urls.length;
        List<ResDebugUrlItem> list = new ArrayList<>();

        for (i = 0; i < urlsLength; i ++){
            ResDebugUrlItem item = new ResDebugUrlItem();
            item.url = urls[i];
            list.add(item);
            if(nowUrl.equals(urls[i])){
                positionUrl = i;
            }
        }
        
        urlAdapter = new DebugUrlAdapter(mActivity, list);
        lv_url.setAdapter(urlAdapter);
        urlAdapter.setSelectedPos(positionUrl);
    }
    
    @ItemClick(R.id.lv_url)
    public void itemClick(int position){
        // The adapter data was built in the same order as urls, so the click position indexes the
        // matching address.
        ResDebugUrlItem item = urlAdapter.getData().get(position);
        tv_nowUrl.setText(item.url);
        // The static base URL changes in memory right away, before any choice in the dialog.
        HttpDefaultUrl.BASE_URL = item.url;
        DebugSettingSF.getInstance().saveBaseUrl(item.url);
        urlAdapter.setSelectedPos(position);
        // Both buttons run the same steps: clear user data, open StartAc_, finish this screen.
        // Neither button leaves the session in place.
        ToastUtil.show(this, "需要注销登录，确认是否注销", R.mipmap.tip_prompt, "",
                "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void leftClick() {
                HandSfUtil.clearForUserReLogin();
                startActivity(new Intent(DebugTestAc.this, StartAc_.class));
                finish();
            }

            @Override
            public void rightClick() {
                HandSfUtil.clearForUserReLogin();
                startActivity(new Intent(DebugTestAc.this, StartAc_.class));
                finish();
            }
        });
    }

    /**
     * 启动当前页面
     * @param mActivity 谁要启动这个页面
     */
    public static void launchAc(Activity mActivity){
        // This starts DebugTestAc_ rather than this class, because the subclass binds the views
        // and calls initView.
        mActivity.startActivity(new Intent(mActivity, DebugTestAc_.class));
    }
}
