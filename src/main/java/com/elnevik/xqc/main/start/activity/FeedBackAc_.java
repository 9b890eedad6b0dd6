/*
 * Hosts the feedback screen by subclassing FeedBackAc and binding its views once the layout is
 * set. onCreate swaps in this instance's OnViewChangedNotifier so that init_ registers the
 * activity as a listener. It then runs the parent's onCreate, restores the previous notifier, and
 * sets the ac_feedback layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged. That method fills the parent's view fields, routes clicks to click() and
 * photo-grid taps to itemClick(), and finally calls intetView(). IntentBuilder_ starts the screen
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.elnevik.xqc.main.start.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.start.bean.ResFeedBackPicItem;
import com.elnevik.xqc.main.tabNearby.view_holder.ViewCheckBox_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackAc_
    extends FeedBackAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it is installed as the current notifier only during onCreate, so
     * that registerOnViewChangedListener in init_ attaches to it and not to another screen's
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs before setContentView, so every bound view field is still
        // null while it runs; the previous notifier is restored afterwards so nesting is undone in
        // order.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ac_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type must match the real view, or a
        // ClassCastException appears at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached lets onViewChanged find the views; calling any
        // setContentView again repeats the whole binding.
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

    public static FeedBackAc_.IntentBuilder_ intent(Context context) {
        return new FeedBackAc_.IntentBuilder_(context);
    }

    public static FeedBackAc_.IntentBuilder_ intent(Fragment fragment) {
        return new FeedBackAc_.IntentBuilder_(fragment);
    }

    public static FeedBackAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FeedBackAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_feedbacktip = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_feedbacktip));
        tv_station_name = ((TextView) hasViews.internalFindViewById(R.id.tv_station_name));
        vcb_reason1 = ((ViewCheckBox_) hasViews.internalFindViewById(R.id.vcb_reason1));
        vcb_reason2 = ((ViewCheckBox_) hasViews.internalFindViewById(R.id.vcb_reason2));
        vcb_reason3 = ((ViewCheckBox_) hasViews.internalFindViewById(R.id.vcb_reason3));
        vcb_reason4 = ((ViewCheckBox_) hasViews.internalFindViewById(R.id.vcb_reason4));
        vcb_reason5 = ((ViewCheckBox_) hasViews.internalFindViewById(R.id.vcb_reason5));
        et_feedback_content = ((EditText) hasViews.internalFindViewById(R.id.et_feedback_content));
        gv_feedback_photo = ((GridView) hasViews.internalFindViewById(R.id.gv_feedback_photo));
        tv_add_pic = ((TextView) hasViews.internalFindViewById(R.id.tv_add_pic));
        tv_submit = ((TextView) hasViews.internalFindViewById(R.id.tv_submit));
        // A view missing from the layout comes back null, so its listener is skipped rather than
        // crashing; tv_submit and tv_add_pic share the one click() handler, which must tell them
        // apart by view id.
        if (tv_submit!= null) {
            tv_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedBackAc_.this.click(view);
                }

            }
            );
        }
        if (tv_add_pic!= null) {
            tv_add_pic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedBackAc_.this.click(view);
                }

            }
            );
        }
        if (gv_feedback_photo!= null) {
            gv_feedback_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid's adapter must return ResFeedBackPicItem from getItem, or this cast
                    // throws when a photo cell is tapped.
                    FeedBackAc_.this.itemClick(((ResFeedBackPicItem) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs last, so intetView can rely on every field above being assigned and every listener
        // attached.
        intetView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedBackAc_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FeedBackAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedBackAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FeedBackAc_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in a fixed order: support fragment, then framework fragment, then an
         * Activity context. Only the first two let a fragment receive the result. For example, if
         * the builder was made from an application Context, the last branch calls plain
         * startActivity, and the requestCode has no effect. The support-fragment branch passes no
         * options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
