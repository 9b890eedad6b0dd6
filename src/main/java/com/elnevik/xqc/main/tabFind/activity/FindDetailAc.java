/*
 * Shows one find-tab entry by its id. initView reads the intent extras, builds a WebView in code
 * inside ll_wv_father and calls initData. initData's GET request passes its result to bindView,
 * which loads the body into the WebView and fills the like and share counters and the like state.
 * onClick then changes those counters locally and reports each change with a PUT request. The
 * fields likeState, likeCount, shareCount and infoBean carry state between these steps, and
 * infoBean stays null until the first request succeeds.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabFind.bean.ResFindDetail;
import com.elnevik.xqc.util.appCustom.CustomAuth;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_faxian_detail)
public class FindDetailAc extends BaseAc {
    /**
     * Intent extra key under which launchActivity stores the int entry id and initView reads it
     * back.
     */
    private static final String FIND_BEAN = "findBean";
    private static final String TYPE = "type";
    /**
     * LIKED and UNLIKED are the values compared with infoBeingLikedState in bindView and sent as
     * infoType by requestLike.
     */
    public static final String LIKED = "1";
    public static final String UNLIKED = "0";
    /**
     * Created in initView rather than bound from the layout, so onDestroy has to detach and
     * destroy it itself.
     */
    protected WebView mWebView;
    @ViewById
    protected LinearLayout ll_wv_father;
    @ViewById(R.id.tv_like_times)
    protected TextView likeTimes;
    @ViewById(R.id.tv_share_times)
    protected TextView shareTimes;
    @ViewById(R.id.fl_share_time_click_area)
    protected FrameLayout shareTimesClickArea;
    /**
     * Is -1 when the extra is missing, and the request path then becomes /api/info/-1.
     */
    private int infoId;
    /**
     * 记录点赞状态 默认没有点赞
     */
    private boolean likeState = false;
    /**
     * Set from the server in bindView and changed by one per click in onClick, before the server
     * answers.
     */
    private int likeCount = 0;
    private int shareCount = 0;
    /**
     * Null until the detail request succeeds; the share branch of onClick checks it.
     */
    private ResFindDetail infoBean;

    @AfterViews
    public void initView() {
        infoId = getIntent().getIntExtra(FIND_BEAN, -1);
        // Any other value, or a missing one, gets the dynamic title.
        if (getIntent().getIntExtra(TYPE, -1) == FindListFm.TYPE_ACTIVITY) {
            //活动
            initTitle(R.string.huodong_detail_title);
        } else {
            //动态
            initTitle(R.string.dongtai_detail_title);
        }
        //是否关闭分享功能
        if (!CustomAuth.isNeedShare())
            { shareTimesClickArea.setVisibility(View.GONE);}
        mWebView = new WebView(this);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = mWebView.getSettings();
        //单列显示 解决了fullWidth效果不理想问题
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置是否允许执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // MATCH_PARENT in both directions makes the WebView fill ll_wv_father.
        ll_wv_father.addView(mWebView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The request starts only after the WebView is attached and configured, because bindView
        // loads content into it.
        initData(infoId);

    }

    /**
     * 绑定讯息详情数据
     *
     * @param bean
     */
    protected void bindView(ResFindDetail bean) {
        // infoBody is treated as a URL when it starts with "http", which also matches "https".
        // Otherwise it is treated as an HTML fragment.
        String info = bean.infoBody;
        //赋值
        if (info.startsWith("http")) {
            mWebView.loadUrl(info);
        } else {
            // With a null base URL, the markup is loaded with UTF-8 encoding and its relative
            // links resolve against about:blank.
            mWebView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        }
        //设置点赞数 分享数
        // Both counts are parsed in one try block. If the like count fails, the share count is not
        // parsed either, and both keep their earlier values (0 on first load).
        try {
            likeCount = Integer.valueOf(bean.infoBeingLiked);
            shareCount = Integer.valueOf(bean.infoBeingShared);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The text comes from the fields, not the bean, so after a parse failure the earlier
        // counts are shown.
        likeTimes.setText(likeCount + "");
        shareTimes.setText(shareCount + "");
        //设置点赞状态
        if (LIKED.equals(bean.infoBeingLikedState)) {
            //已点赞
            likeTimes.setSelected(true);
            likeState = true;
        } else {
            //未点赞
            likeTimes.setSelected(false);
            likeState = false;
        }
    }

    /**
     * 请求活动动态详情
     *
     * @param infoId 动态ID
     */
    protected void initData(int infoId) {
        // Example: infoId 42 requests /api/info/42.
        String url = "/api/info/" + infoId;
        Map<String, Object> map = new HashMap<>();
        map.put("infoId", infoId);
        // The TypeToken describes the response as a ResBaseBean wrapping a ResFindDetail, and
        // succeed is typed to receive the ResFindDetail.
        HttpReq.build(this).setHttpMode(HttpReq.MODE_GET)
                .setUrl(url)
                .setHttpReqCallBack(new HttpReqCallBack<ResFindDetail>(new TypeToken<ResBaseBean<ResFindDetail>>() {
                }) {

                    @Override
                    public void succeed(ResFindDetail serverBean) {
                        // Stored before binding so that a later share click has the body to pass
                        // on.
                        infoBean = serverBean;
                        bindView(serverBean);
                    }
                })
                .startRequest();
    }

    /**
     * Starts the subclass FindDetailAc_, which binds the views. type is compared with
     * FindListFm.TYPE_ACTIVITY in initView to pick the title.
     */
    public static void launchActivity(Context context, @Nullable int type, int findId) {
        Intent intent = new Intent(context, FindDetailAc_.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(FIND_BEAN, findId);
        context.startActivity(intent);
    }

    private void setLikeTimesSelector(boolean isSelect) {
        likeTimes.setSelected(isSelect);
    }

    /**
     * Both click areas land here. The like branch toggles the like state, while the share branch
     * only counts up.
     */
    @Click({R.id.fl_like_times_click_area, R.id.fl_share_time_click_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_like_times_click_area:
                // Trace: liked with a count of 5 becomes 4 and unliked, and a second click makes
                // it 5 and liked again.
                if (likeState) {
                    --likeCount;
                    likeTimes.setText(likeCount + "");
                    likeState = false;
                } else {
                    ++likeCount;
                    likeTimes.setText(likeCount + "");
                    likeState = true;
                }
                setLikeTimesSelector(likeState);
                // Sends the new state, so the server gets "1" after a like and "0" after an
                // unlike.
                requestLike(infoId, likeState);
                break;
            case R.id.fl_share_time_click_area:
                // Before the detail request succeeds there is nothing to share.
                if (infoBean == null) {
                    break;
                }
                ++shareCount;
                shareTimes.setText(shareCount + "");
                requestShare(infoId);
                // Passes two empty strings and the entry body, which is either the URL or the HTML
                // that bindView loaded.
                ShareUtil.oneKeyShare(this, "", "",infoBean.infoBody);
                break;
        }
    }

    /**
     * 点赞和取消点赞
     *
     * @param infoId
     * @param isLiked
     */
    private void requestLike(int infoId, boolean isLiked) {
        Map<String, Object> map = new HashMap<>();
        map.put("infoId", infoId);
        // Here infoType carries the like state, not the entry type.
        map.put("infoType", isLiked ? LIKED : UNLIKED);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_PUT)
                .setParamMap(map)
                .setUrl("/api/info/_favor")
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    // The reply is not used, because onClick already updated the counter.
                    @Override
                    public void succeed(Object serverBean) {
                    }
                })
                .startRequest();
    }

    /**
     * 分享
     *
     * @param infoId
     */
    private void requestShare(int infoId) {
        Map<String, Object> map = new HashMap<>();
        map.put("infoId", infoId);
        HttpReq.build(this).setHttpMode(HttpReq.MODE_PUT)
                .setUrl("/api/info/_share")
                .setParamMap(map)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object serverBean) {
                    }
                })
                .startRequest();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before its children are removed and it is
        // destroyed.
        ll_wv_father.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
