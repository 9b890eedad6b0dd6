/*
 * Subclass that supplies the view binding and startup that AgreementAc's annotations ask for.
 * onCreate swaps in its own notifier while init_ registers this activity as a listener, then
 * restores the previous notifier and sets the layout. Each setContentView override notifies
 * listeners, and onViewChanged looks up the four views, attaches the back click and finally calls
 * initView. IntentBuilder_ builds intents to this class from a Context, a platform Fragment or a
 * support Fragment, and starts it for a result through whichever one it was given.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgreementAc_
  extends AgreementAc
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap routes the registration in init_ to this instance's notifier; restoring it after
    // super.onCreate leaves the previous notifier in place for others.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so binding and initView happen before onCreate
    // returns.
    setContentView(R.layout.agreement_ac);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a wrong view type fails with ClassCastException where the result is
    // assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so replacing the content again re-binds the fields and reruns
    // initView.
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

  public static AgreementAc_.IntentBuilder_ intent(Context context) {
    return new AgreementAc_.IntentBuilder_(context);
  }

  public static AgreementAc_.IntentBuilder_ intent(Fragment fragment) {
    return new AgreementAc_.IntentBuilder_(fragment);
  }

  public static AgreementAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new AgreementAc_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
    iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
    ww_webview = ((WebView) hasViews.internalFindViewById(R.id.ww_webview));
    fl_webparent = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_webparent));
    // The click listener is attached only if the view exists in the layout.
    if (iv_left != null) {
      iv_left.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AgreementAc_.this.iv_left();
        }

      });
    }
    // initView runs last, after all four fields have been assigned.
    initView();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<AgreementAc_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AgreementAc_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), AgreementAc_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), AgreementAc_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the platform fragment, then an Activity context;
      // a plain Context falls back to startActivity, where no result can be delivered.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // A PostActivityStarter for the same context is returned whichever branch ran.
      return new PostActivityStarter(context);
    }

  }

}
