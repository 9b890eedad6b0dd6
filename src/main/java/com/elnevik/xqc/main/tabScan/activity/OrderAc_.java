/*
 * Subclass of OrderAc that AndroidAnnotations uses for view binding: it sets the ac_order layout,
 * looks up every @ViewById field, routes bt_submit clicks to onClick and then calls init. onCreate
 * registers this instance with its own notifier before super.onCreate, so later setContentView
 * calls reach onViewChanged. IntentBuilder_ starts the screen from a Context, a platform Fragment
 * or a support Fragment.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderAc_ extends OrderAc
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier only around super.onCreate, so the registration in init_
    // lands on it, then restores the previous one. setContentView comes afterwards and triggers
    // onViewChanged, which binds the fields and calls init.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.ac_order);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast, so the type each caller assigns to must match the view in the layout or a
    // ClassCastException is thrown there.
    return (T)findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies after the content is set, so the fields are rebound
    // whenever the content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static OrderAc_.IntentBuilder_ intent(Context context) {
    return new OrderAc_.IntentBuilder_(context);
  }

  public static OrderAc_.IntentBuilder_ intent(Fragment fragment) {
    return new OrderAc_.IntentBuilder_(fragment);
  }

  public static OrderAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new OrderAc_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All fields are resolved before init runs, so init and the first response can use them; an id
    // that is absent from the layout leaves its field null.
    tv_total_money = (TextView) hasViews.internalFindViewById(R.id.tv_total_money);
    tv_park_no = (TextView) hasViews.internalFindViewById(R.id.tv_park_no);
    tv_charge_type = (TextView) hasViews.internalFindViewById(R.id.tv_charge_type);
    tv_car_no = (TextView) hasViews.internalFindViewById(R.id.tv_car_no);
    tv_device_no = (TextView) hasViews.internalFindViewById(R.id.tv_device_no);
    tv_vip_name = (TextView) hasViews.internalFindViewById(R.id.tv_vip_name);
    tv_station_name = (TextView) hasViews.internalFindViewById(R.id.tv_station_name);
    tv_bill_no = (TextView) hasViews.internalFindViewById(R.id.tv_bill_no);
    tv_end_time = (TextView) hasViews.internalFindViewById(R.id.tv_end_time);
    tv_start_time = (TextView) hasViews.internalFindViewById(R.id.tv_start_time);
    ll_scroll_layout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_scroll_layout);
    layoutCosts = (LinearLayout) hasViews.internalFindViewById(R.id.ll_cost_content);
    bt_submit = (Button) hasViews.internalFindViewById(R.id.bt_submit);
    integralCountDesc = (TextView) hasViews.internalFindViewById(R.id.tv_integral_count_desc);
    layoutBenefits = (LinearLayout) hasViews.internalFindViewById(R.id.ll_benefit);
    tv_deductible_money = (TextView) hasViews.internalFindViewById(R.id.tv_deductible_money);
    ll_invoices = (LinearLayout) hasViews.internalFindViewById(R.id.ll_invoices);
    tv_invoices = (TextView) hasViews.internalFindViewById(R.id.tv_invoices);
    tv_real_count = (TextView) hasViews.internalFindViewById(R.id.tv_real_count);
    tv_hotline = (TextView) hasViews.internalFindViewById(R.id.tv_hotline);
    View view_bt_submit = hasViews.internalFindViewById(R.id.bt_submit);
    // The click listener is attached only if the button is present in the layout.
    if (view_bt_submit!= null) {
      view_bt_submit.setOnClickListener(new View.OnClickListener() {
        public void onClick(android.view.View view) {
          OrderAc_.this.onClick(view);
        }
      });
    }
    init();
  }

  /**
   * Remembers which Fragment, if any, created it, so that results can be routed back to that
   * Fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<OrderAc_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OrderAc_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), OrderAc_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), OrderAc_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Results go to the support Fragment first, then to the platform Fragment, then to an
      // Activity context. A plain Context cannot receive a result, so it only starts the screen
      // and requestCode is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
