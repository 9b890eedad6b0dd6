/*
 * Runs the four-page home screen: a TabLayout bound to a ViewPager fed by MainTabAdapter, with
 * custom tab views whose icons swap between normal and pressed images. The tab listener puts the
 * Scan page behind a login check. When no user id and key are stored, it sends the pager back to
 * the previous page and starts the login flow. Otherwise it tells the Scan fragment when to init,
 * resume or pause. EventBus events relaunch the screen on login-state changes and re-query for an
 * unfinished bill. The result of that query toggles a red dot on the Mine tab and the Mine
 * fragment's unpaid state.
 */
package com.elnevik.xqc.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.openAppUtil.OpenAppCheckFound;
import com.elnevik.xqc.main.openAppUtil.OpenAppCheckOrder;
import com.elnevik.xqc.main.start.LOGIN_STATE;
import com.elnevik.xqc.main.start.activity.CheckPhoneAc;
import com.elnevik.xqc.main.start.activity.StartAc_;
import com.elnevik.xqc.main.tabMine.activity.MineFm_;
import com.elnevik.xqc.main.tabMine.bean.EventPaid;
import com.elnevik.xqc.main.tabScan.activity.ScanFm_;
import com.elnevik.xqc.main.tabScan.bean.ResUnpayBillBean;
import com.elnevik.xqc.util.dataSave.SmkMsgSF;
import com.elnevik.xqc.util.dataSave.UserMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseAc {

    @ViewById protected TabLayout tl_tab;
    @ViewById protected ViewPager vh_vp;

    /**
     * Page indexes must match the fragment order in MainTabAdapter's array, because setTabItem,
     * resetTabItem and the casts in init pick pages and icons by these numbers.
     */
    private static final int ID_TAB_NEARBY = 0;//tab
    private static final int ID_TAB_SCAN = 1;//tab
    private static final int ID_TAB_FIND = 2;//tab
    private static final int ID_TAB_MINE = 3;//tab

    private MainTabAdapter adapter;

    /**
     * Index of the last page actually shown; the Scan login check returns the pager to it, and the
     * Nearby refresh fires only when it is already Nearby.
     */
    private int previousTabPositon = 0;
    /**
     * Set the first time a logged-in user opens the Scan tab, so ScanFm_.init runs once and later
     * visits call onResume instead.
     */
    private boolean isInitSmFm = false;

    private OpenAppCheckOrder checkOrder = new OpenAppCheckOrder(this);
    private OpenAppCheckFound checkFound = new OpenAppCheckFound(this);

    private ScanFm_ smFm;
    private MineFm_ wdFm;

    /**
     * Kept from onCreate so fragments can read it through getSavedInstanceState; it is null on a
     * fresh start.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }


    public Bundle getSavedInstanceState(){
        return savedInstanceState;
    }


    @AfterViews
    protected void init() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only between the two.
        EventBus.getDefault().register(this);

        UtilMethod.updataEvent("HomePage");
        adapter = new MainTabAdapter(getSupportFragmentManager());
        // A limit of count minus one (3 for four pages) keeps every page alive, so the Scan and
        // Mine fragments held below stay attached while off screen.
        vh_vp.setOffscreenPageLimit(adapter.getCount() - 1);
        vh_vp.setAdapter(adapter);
        tl_tab.setupWithViewPager(vh_vp);
        // Custom views are set after setupWithViewPager has created the tabs from the adapter;
        // setTabItem and showUnPayOrderIcon later look up iv and the red dots inside these views.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_main_tab_item, null);
            tl_tab.getTabAt(i).setCustomView(view);
        }

        // The adapter returns the same instance from its array on each call, so these casts reach
        // the fragments the pager shows, as long as indexes 1 and 3 hold ScanFm_ and MineFm_.
        smFm = (ScanFm_) adapter.getItem(MainActivity.ID_TAB_SCAN);
        wdFm = (MineFm_) adapter.getItem(MainActivity.ID_TAB_MINE);
        // Nearby is highlighted before the listener is added, so this initial state does not run
        // the login or Scan logic.
        setTabItem(MainActivity.ID_TAB_NEARBY);
        tl_tab.addOnTabSelectedListener(tabSel);

        checkOrder.netToGetOrder();//每次进入首页查看订单
        checkFound.netToGetFind();//每次进入首页查看发现
        // Hides the Mine dot at once when logged out, otherwise asks the server.
        netToCheckIsHaveUnPayOrder();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab selection
     */
    TabLayout.OnTabSelectedListener tabSel = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Written before the login check, so it keeps the Scan index even when the pager is
            // sent back below.
            currentTabPostion = tab.getPosition();
            // The Scan tab needs a logged-in user.
            if (currentTabPostion == ID_TAB_SCAN) {
                if (!isLogin()) {
                    // The switch back is posted 100 ms later from inside the selection callback;
                    // previousTabPositon is not updated on this path, so it still names the page
                    // to return to.
                    vh_vp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vh_vp.setCurrentItem(previousTabPositon,false);
                        }
                    },100);
                    UtilMethod.isLoginType(MainActivity.this, CheckPhoneAc.FROM_LOGIN, 0);
                    return;
                }
                if (!isInitSmFm) {
                    smFm.init();
                    isInitSmFm = true;
                } else {
                    smFm.onResume();
                }
            } else {
                // Every non-Scan selection pauses the Scan fragment, even before its first init.
                smFm.onPause();
            }

            // Both indexes are Nearby only when onTabReselected re-enters here, since
            // previousTabPositon is set at the end of each completed selection; switching to
            // Nearby from another tab gives no refresh.
            if (currentTabPostion == ID_TAB_NEARBY && previousTabPositon == ID_TAB_NEARBY) {
                //在同一页面刷新附近页面
                EventBus.getDefault().post(TAB_SELCT.TAB_NEARBY);
            }
            // Jumps without smooth scrolling, then repaints the icons and records this tab as the
            // previous one.
            vh_vp.setCurrentItem(currentTabPostion, false);
            setTabItem(tab.getPosition());
            previousTabPositon = currentTabPostion;

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // 再次点击附近:同一页面刷新
            if (tab.getPosition() == ID_TAB_NEARBY) {
                // Reselecting any other tab does nothing.
                onTabSelected(tab);
            }
        }
    };

    public int getCurrentPage() {
        return currentTabPostion;
    }

    /**
     * Back presses counted within the last second; reset to 0 one second after the first press.
     */
    int clickNo = 0;//点击次数
    int currentTabPostion = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the first press the count goes from 0 to 1, the toast shows and a reset is posted
            // for 1000 ms later. A second press before then finds 1 and opens the launcher, which
            // moves the app to the background without finishing this activity.
            if (clickNo == 1) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            } else {
                clickNo++;
                Toast.makeText(this, "再次点击返回键退出", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickNo = 0;
                    }
                }, 1000);
            }
            // Back key presses are consumed here, so the default handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override@SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        //super中做了保存Fragment状态的操作，这里屏蔽了。
    }

    /**
     * 全局监听直接退出、重置app
     */
    @Subscribe
    public void eventForLoginState(LOGIN_STATE st) {
        // Each handled case starts a fresh MainActivity_ or the start screen and finishes this
        // one; values not listed leave the activity as it is.
        switch (st) {
            case OTHER_LOGIN:
            case LOGOUT:
            case RESET_PWD:
                launchActivity(this);
                // The login screen is launched 100 ms after the new home screen, and finish runs
                // in the same runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UtilMethod.isLoginType(MainActivity.this, CheckPhoneAc.FROM_LOGIN, 0);
                        finish();
                    }
                }, 100);
                break;
            case LOGIN:
                launchActivity(this);
                finish();
                break;
            case RESET_SKEY://重置了Skey，重新请求
                // Zeroes the stored update time, then goes through the start screen instead of
                // relaunching home.
                SmkMsgSF.getInstance().saveUpdateTime(0);
                StartAc_.launchAc(this);
                finish();
                break;
        }
    }
    @Subscribe
    public void eventForUnPayOrderState(EventPaid pe) {
        // An EventPaid event reruns the unfinished-bill query so the Mine tab dot is refreshed.
        netToCheckIsHaveUnPayOrder();
    }



    /**
     * Posted on EventBus when Nearby is reselected while it is already shown.
     */
    public enum TAB_SELCT {
        TAB_NEARBY
    }


    /**
     * A user counts as logged in only when both the stored user id and user key are non-empty;
     * TextUtils.isEmpty treats null and an empty string alike.
     */
    private boolean isLogin(){
        String userid = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userKey);
    }

    /**
     * All icons are first set to normal, then only the tab whose index equals i gets its pressed
     * image; an index outside 0 to 3 leaves every icon normal.
     */
    private void setTabItem(int i) {
        resetTabItem();
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            ImageView iv = (ImageView) tl_tab.getTabAt(pos).getCustomView()
                    .findViewById(R.id.iv);
            if (i == pos) {
                switch (pos) {
                    case ID_TAB_NEARBY:
                        iv.setImageResource(R.mipmap.tab_nearby_btn_dow);
                        break;
                    case ID_TAB_SCAN:
                        iv.setImageResource(R.mipmap.tab_charge_btn_dow);
                        break;
                    case ID_TAB_FIND:
                        iv.setImageResource(R.mipmap.tab_found_btn_dow);
                        break;
                    case ID_TAB_MINE:
                        iv.setImageResource(R.mipmap.tab_me_btn_dow);
                        break;
                }
            }
        }
    }

    /**
     * 初始化tab, 这里先默认全部为 Normal
     */
    private void resetTabItem() {
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView iv = (ImageView) tl_tab.getTabAt(i).getCustomView()
                    .findViewById(R.id.iv);
            switch (i) {
                case ID_TAB_NEARBY:
                    iv.setImageResource(R.mipmap.tab_nearby_btn_nor);
                    break;
                case ID_TAB_SCAN:
                    iv.setImageResource(R.mipmap.tab_charge_btn_nor);
                    break;
                case ID_TAB_FIND:
                    iv.setImageResource(R.mipmap.tab_found_btn_nor);
                    break;
                case ID_TAB_MINE:
                    iv.setImageResource(R.mipmap.tab_me_btn_nor);
                    break;
            }
        }
    }


    /**
     * Without a stored login the dot is hidden and no request is sent.
     */
    private void netToCheckIsHaveUnPayOrder(){
        boolean isLogin = isLogin();
        if (!isLogin) {
            showUnPayOrderIcon(false);
            return;
        }
        // GET with an empty parameter map and a null loading dialog; only succeed is overridden
        // here, so other outcomes do not touch the dot.
        HashMap<String,Object> param = new HashMap<>();
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/me/queryUnfinishedBill")
                .setParamMap(param)
                .setDialogForLoading(null)
                .setHttpReqCallBack(new HttpReqCallBack<ResUnpayBillBean>(new TypeToken<ResBaseBean<ResUnpayBillBean>>(){}) {
                    @Override
                    public void succeed(ResUnpayBillBean res) {
                        // The dot shows only when a bill pay number is present and payState equals
                        // "2"; for example, an empty billPayNo hides it whatever payState is.
                        boolean isShow = !TextUtils.isEmpty(res.billPayNo) && "2".equals(res.payState);
                        showUnPayOrderIcon(isShow);
                    }
                })
                .startRequest();
    }
    private void showUnPayOrderIcon(final boolean isShow){
        ImageView iv = (ImageView) tl_tab.getTabAt(MainActivity.ID_TAB_MINE).getCustomView()
                .findViewById(R.id.civ_red_point);
        // The tab dot changes at once; the Mine fragment gets the same View visibility about one
        // second later through the posted runnable.
        iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        try {
            iv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wdFm.changeUnpaidState(isShow ? View.VISIBLE : View.GONE);
                }
            },1000);

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("wdfm初始化失败、无法显示小购物车");
        }

    }


    /**显示消息状态*/
    public void showUnReadMsgPoint(int visibility){
        // Uses a separate dot from the unpaid-bill one, so both can show; visibility takes
        // View.VISIBLE, INVISIBLE or GONE.
        ImageView iv = (ImageView) tl_tab.getTabAt(MainActivity.ID_TAB_MINE).getCustomView()
                .findViewById(R.id.civ_red_point_for_msg);
        iv.setVisibility(visibility);

    }


    /**
     * Starts MainActivity_, the subclass that binds the views and calls init, with no extra intent
     * flags.
     */
    public static void launchActivity(Activity activity){
        activity.startActivity(new Intent(activity,MainActivity_.class));
    }
}
