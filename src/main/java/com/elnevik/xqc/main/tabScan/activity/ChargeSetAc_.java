/*
 * Activity subclass that binds ChargeSetAc's fields from ac_charge_set, sends clicks back to it,
 * and provides an intent builder for starting it. onCreate makes this activity's notifier current
 * while the listener registers and while super.onCreate runs, restores the previous one, and then
 * sets the layout. Every setContentView overload notifies, so onViewChanged binds the fields,
 * wires two groups of clicks and finally calls init. IntentBuilder_ records whether it came from a
 * Context, a platform Fragment or a support Fragment, and startForResult launches from that same
 * source so the result returns there.
 */
package com.elnevik.xqc.main.tabScan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChargeSetAc_ extends ChargeSetAc
    implements HasViews, OnViewChangedListener {

  /**
   * Holds this activity's single listener. Each notifyViewChanged on it runs onViewChanged again.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Anything that registers inside this window, including during super.onCreate, joins this
    // activity's notifier. Restoring the previous notifier afterwards keeps later registrations
    // off it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call is what triggers binding and init, so every view field is null until it runs.
    setContentView(R.layout.ac_charge_set);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked, so a type mismatch shows up as a ClassCastException at the cast in onViewChanged.
    return (T)findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload notifies, so calling any of them again rebinds every field, adds fresh click
    // listeners and runs init again.
    super.setContentView(layoutResID);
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

  /**
   * The three intent overloads differ only in where startForResult sends the result back: to an
   * Activity context, to a platform fragment or to a support fragment.
   */
  public static ChargeSetAc_.IntentBuilder_ intent(Context context) {
    return new ChargeSetAc_.IntentBuilder_(context);
  }

  public static ChargeSetAc_.IntentBuilder_ intent(Fragment fragment) {
    return new ChargeSetAc_.IntentBuilder_(fragment);
  }

  public static ChargeSetAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ChargeSetAc_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts assume each id names a view of the cast type in ac_charge_set. A missing id leaves
    // its field null, and a wrong type throws here.
    iv_left = (ImageView) hasViews.internalFindViewById(R.id.iv_left);
    dl = (DrawerLayout) hasViews.internalFindViewById(R.id.dl);
    ll_power = (LinearLayout) hasViews.internalFindViewById(R.id.ll_power);
    et_input_power = (EditText) hasViews.internalFindViewById(R.id.et_input_power);
    ll_time = (LinearLayout) hasViews.internalFindViewById(R.id.ll_time);
    et_hour = (EditText) hasViews.internalFindViewById(R.id.et_hour);
    et_minute = (EditText) hasViews.internalFindViewById(R.id.et_minute);
    ll_money = (LinearLayout) hasViews.internalFindViewById(R.id.ll_money);
    tv_money = (TextView) hasViews.internalFindViewById(R.id.tv_money);
    et_input_money = (EditText) hasViews.internalFindViewById(R.id.et_input_money);
    ll_model = (LinearLayout) hasViews.internalFindViewById(R.id.ll_model);
    cb_jzsz = (CheckBox) hasViews.internalFindViewById(R.id.cb_jzsz);
    cb_hour = (CheckBox) hasViews.internalFindViewById(R.id.cb_hour);
    cb_minute = (CheckBox) hasViews.internalFindViewById(R.id.cb_minute);
    tv_time_tile = (TextView) hasViews.internalFindViewById(R.id.tv_time_tile);
    lv_hour = (ListView) hasViews.internalFindViewById(R.id.lv_hour);
    lv_minute = (ListView) hasViews.internalFindViewById(R.id.lv_minute);
    tv_center = (TextView) hasViews.internalFindViewById(R.id.tv_center);
    ll_modle_one = (LinearLayout) hasViews.internalFindViewById(R.id.ll_modle_one);
    iv_modle_one = (ImageView) hasViews.internalFindViewById(R.id.iv_modle_one);
    ll_modle_two = (LinearLayout) hasViews.internalFindViewById(R.id.ll_modle_two);
    iv_modle_two = (ImageView) hasViews.internalFindViewById(R.id.iv_modle_two);
    tv_modle_two_desc = (TextView) hasViews.internalFindViewById(R.id.tv_modle_two_desc);
    cb_power = (CheckBox) hasViews.internalFindViewById(R.id.cb_power);
    cb_time = (CheckBox) hasViews.internalFindViewById(R.id.cb_time);
    cb_money = (CheckBox) hasViews.internalFindViewById(R.id.cb_money);
    cb_modle = (CheckBox) hasViews.internalFindViewById(R.id.cb_modle);
    // The mode tabs and the two mode options go to onClickForChargeModel.
    int[] chargeModelIds = {R.id.cb_modle, R.id.cb_power, R.id.cb_time, R.id.cb_money, R.id.ll_modle_one, R.id.ll_modle_two};
    // Ids missing from the layout are skipped. Each present view gets its own listener calling the
    // same handler, which receives the clicked view.
    for (int id : chargeModelIds) {
      View view = hasViews.internalFindViewById(id);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            ChargeSetAc_.this.onClickForChargeModel(view);
          }
        });
      }
    }
    // These go to onClick. bt_submit and tv_reset are looked up only here and are not kept in
    // fields.
    int[] clickIds = {R.id.bt_submit, R.id.cb_jzsz, R.id.iv_left, R.id.cb_hour, R.id.cb_minute, R.id.tv_reset};
    for (int id : clickIds) {
      View view = hasViews.internalFindViewById(id);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            ChargeSetAc_.this.onClick(view);
          }
        });
      }
    }
    // Runs last: init() and initView() use performClick on the views bound above.
    init();
  }

  /**
   * Extends the library's builder so startForResult can launch from the fragment it was created
   * with, not only from the context.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ChargeSetAc_.IntentBuilder_> {

    /**
     * At most one of these two is set, depending on the constructor used. Both null means the
     * plain Context path.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ChargeSetAc_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The Context comes from fragment.getActivity(), so the fragment should be attached to an
      // activity when the builder is created.
      super(fragment.getActivity(), ChargeSetAc_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ChargeSetAc_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checked in this order: support fragment, platform fragment, then Activity. Starting from a
      // fragment sends the result to that fragment's onActivityResult instead of the activity's.
      if (fragmentSupport_!= null) {
        // This path passes no options. lastOptions is used only by the other paths.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A Context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the activity is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Wraps the launching context so the caller can make a follow-up call on it after the start.
      return new PostActivityStarter(context);
    }

  }

}
