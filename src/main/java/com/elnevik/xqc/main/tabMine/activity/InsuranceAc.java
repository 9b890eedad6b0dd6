/*
 * Insurance screen with an auto-advancing, wrap-around image carousel and three rows that open
 * product pages in WebViewAc. The pager holds five pages with a copy of the last image in front
 * and the first image at the end, giving both edges a neighbour. When scrolling settles on a copy,
 * vpListener jumps without animation to the real page and re-arms a 2000 ms Handler callback. That
 * callback advances one page with animation, and the next idle state arms it again, which forms
 * the autoplay loop. Dragging or onDestroy removes the pending callback. Three dots track the
 * visible image through a fixed page-to-dot mapping.
 */
package com.elnevik.xqc.main.tabMine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.util.toolsMethod.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_insurance)
public class InsuranceAc extends BaseAc {

    @ViewById(R.id.vp_wdbx)
    protected ViewPager insuranceViewpager;
    @ViewById
    protected ImageView iv_point_1;
    @ViewById
    protected ImageView iv_point_2;
    @ViewById
    protected ImageView iv_point_3;

    private MyViewPagerAdapter adapter;

    private static final String CRYWB =
            "http://m.htbaobao.com/#/productDetailNormal?prodId=14749766505400200&prodName=%E6%88%90%E4%BA%BA%E6%84%8F%E5%A4%96%E5%AE%9D%E3%80%90%E4%B8%AA%E4%BA%BA%E6%84%8F%E5%A4%96%E9%99%A9%E3%80%91&prodCode=CYYWB&partnerCode=YOUR_PARTNER_CODE";
    private static final String JTYWB =
            "http://m.htbaobao.com/#/productDetailNormal?prodId=14779112591040200&prodName=%E4%BA%A4%E9%80%9A%E6%84%8F%E5%A4%96%E5%AE%9D%E3%80%90%E4%BA%BA%E8%BA%AB%E6%84%8F%E5%A4%96%E9%99%A9%E3%80%91&prodCode=JTYWB&partnerCode=YOUR_PARTNER_CODE";
    private static final String ZHAQB =
            "http://m.htbaobao.com/#/productDetailNormal?prodId=14719539941230200&prodName=%E8%B4%A6%E6%88%B7%E5%AE%89%E5%85%A8%E5%AE%9D%E3%80%90%E4%B8%AA%E4%BA%BA%E8%B4%A6%E6%88%B7%E8%B5%84%E9%87%91%E5%AE%89%E5%85%A8%E9%99%A9%E3%80%91&prodCode=ZHAQB&partnerCode=YOUR_PARTNER_CODE";

    @AfterViews
    protected void initView(){
        initTitle(getResources().getString(R.string.insurance));
        initPagerView(insuranceViewpager);
        insuranceViewpager.addOnPageChangeListener(vpListener);
        // This posts only the first advance. Later ones are scheduled by vpListener each time
        // scrolling goes idle.
        vpPlay();
    }

    /**
     * Each row passes a fixed title along with its product address to WebViewAc.
     */
    @Click({R.id.ll_crywb, R.id.ll_jtywb, R.id.ll_zhaqb})
    public void onClick(View v){
        switch(v.getId()){
            case R.id.ll_crywb:
                toCRYWBUrl(this, "成人意外宝");
                break;
            case R.id.ll_jtywb:
                toJTYWBUrl(this, "交通意外宝");
                break;
            case R.id.ll_zhaqb:
                toZHAQBUrl(this, "账户安全宝");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback keeps startCounter from touching the pager after the
        // activity is gone.
        vpPlayCancle();
    }

    public static void launchActivity(Activity c){
        c.startActivity(new Intent(c, InsuranceAc_.class));
    }

    private void initPagerView(ViewPager vp){
        final List<ImageView> list = new ArrayList<>();
        // Index 0 repeats the third image and index 4 repeats the first, so the real images sit at
        // 1 to 3. This layout lets a swipe past either end land on a copy before the jump back.
        int[] srcIds = {R.mipmap.myinsurance3, R.mipmap.myinsurance1, R.mipmap.myinsurance2, R.mipmap.myinsurance3, R.mipmap.myinsurance1};
        ImageView iv;
        for(int i = 0; i < srcIds.length; i ++){
            iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            list.add(iv);
            iv.setImageResource(srcIds[i]);
        }
        adapter = new MyViewPagerAdapter(list);
        vp.setAdapter(adapter);
    }

    public class MyViewPagerAdapter extends PagerAdapter{
        private List<ImageView> imgViews;
        public MyViewPagerAdapter(List<ImageView> imgViews){
            this.imgViews = imgViews;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same prebuilt ImageView is removed and re-added, so the list owns the views.
            // instantiateItem returns that view as its key, which isViewFromObject checks by
            // identity.
            container.removeView(imgViews.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imgViews.get(position), 0);
            return imgViews.get(position);
        }
        @Override
        public int getCount() {
            return imgViews.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Created during construction on the main thread, so vpPlayR runs on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler();
    Runnable vpPlayR = new Runnable() {
        @Override
        public void run() {
            startCounter();
        }
    };
    private void vpPlayCancle(){
        handler.removeCallbacks(vpPlayR);
    }
    private void vpPlay(){
        handler.postDelayed(vpPlayR, 2000);
    }
    private void startCounter(){
        // Example with five pages: from 3 the next page is 4; from 4 the value becomes 5, which
        // exceeds 4, so it wraps to 0. Normally the idle jump has already moved 4 back to 1.
        int i = insuranceViewpager.getCurrentItem();
        i ++;
        if(i > adapter.getCount() - 1){
            i = 0;
        }
        setVpItem(i, true);
    }
    private void setVpItem(final int page, boolean isAni){
        insuranceViewpager.setCurrentItem(page, isAni);
        resetVpPoint();
        showCurrentItemPoint(page);
    }
    private void resetVpPoint(){
        iv_point_1.setImageResource(R.mipmap.gray_point);
        iv_point_2.setImageResource(R.mipmap.gray_point);
        iv_point_3.setImageResource(R.mipmap.gray_point);
    }
    /**
     * Page 1 and its copy 4 light dot 1, page 2 lights dot 2, and page 3 and its copy 0 light dot
     * 3. The caller clears all dots first.
     */
    private void showCurrentItemPoint(int page){
        if(page == 1 || page == 4){
            iv_point_1.setImageResource(R.mipmap.white_point);
        }
        if(page == 2){
            iv_point_2.setImageResource(R.mipmap.white_point);
        }
        if(page == 3 || page == 0){
            iv_point_3.setImageResource(R.mipmap.white_point);
        }
    }

    ViewPager.OnPageChangeListener vpListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {}

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle follows both user swipes and animated autoplay steps, so it is the single place
            // that restarts the timer.
            if(state == ViewPager.SCROLL_STATE_IDLE){
                LogUtil.i("onPageScrollStateChanged===" + insuranceViewpager.getCurrentItem() + "页");
                // Example with count 5: settling on 4, a copy of image 1, jumps to 1; settling on
                // 0, a copy of image 3, jumps to 5 - 2 = 3. The jump has no animation, so the swap
                // is not visible.
                if(insuranceViewpager.getCurrentItem() == adapter.getCount() - 1){
                    setVpItem(1, false);
                }
                else if(insuranceViewpager.getCurrentItem() == 0){
                    setVpItem(adapter.getCount() - 2, false);
                }
                else{
                    resetVpPoint();
                    showCurrentItemPoint(insuranceViewpager.getCurrentItem());
                }
                vpPlay();
            }
            else if(state == ViewPager.SCROLL_STATE_DRAGGING){
                // A pending advance is dropped while the user drags so the page does not move
                // under the finger. It is re-armed when scrolling goes idle.
                vpPlayCancle();
            }
        }
    };

    /**
     * All three product rows route through this method into WebViewAc with their own address and
     * title.
     */
    public static void toBrowserUrl(Context context, String url, String title){
        WebViewAc.launchActivity(context, url, title);
    }
    public void toCRYWBUrl(Context context, String title){
        toBrowserUrl(context, CRYWB, title);
    }
    public void toJTYWBUrl(Context context, String title){
        toBrowserUrl(context, JTYWB, title);
    }
    public static void toZHAQBUrl(Context context, String title){
        toBrowserUrl(context, ZHAQB, title);
    }
}
