/*
 * Generated AndroidAnnotations subclass of MyCardListAc that binds the card list screen's views
 * and turns their events into calls on the parent's handlers. onCreate points listener
 * registration at this instance's OnViewChangedNotifier, restores the old notifier, then inflates
 * my_card_ac. Each setContentView overload fires the notifier, so onViewChanged assigns the six
 * view fields and hooks the back, add-card and list-item clicks before running init(). The
 * intent(...) factories and IntentBuilder_ start this screen from a context or from either
 * fragment type.
 */
package com.elnevik.xqc.main.tabMine._myCard.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine._myCard.bean.ResMyCardItemBean;
import com.elnevik.xqc.util.view.BLankHNodataFViewListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardListAc_ extends MyCardListAc
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives only the listener registered while it was swapped in as the static notifier during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone. The notification it triggers
        // reaches this activity through the registration made in init_.
        setContentView(R.layout.my_card_ac);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a type mismatch surfaces as a ClassCastException at the caller's
        // cast.
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later content change rebinds the fields and calls init() again, which builds a new
        // adapter and starts another refresh.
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

    public static MyCardListAc_.IntentBuilder_ intent(Context context) {
        return new MyCardListAc_.IntentBuilder_(context);
    }

    public static MyCardListAc_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCardListAc_.IntentBuilder_(fragment);
    }

    public static MyCardListAc_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCardListAc_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_center = ((TextView) hasViews.internalFindViewById(R.id.tv_center));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        iv_left = ((ImageView) hasViews.internalFindViewById(R.id.iv_left));
        // Cast to the custom list type so the parent can call its no-data helpers.
        lv_card = ((BLankHNodataFViewListView) hasViews.internalFindViewById(R.id.lv_card));
        ptr_card = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_card));
        tv_addcard = ((TextView) hasViews.internalFindViewById(R.id.tv_addcard));
        if (iv_left!= null) {
            iv_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            }
            );
        }
        if (tv_addcard!= null) {
            tv_addcard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }

            }
            );
        }
        // Item clicks pass the adapter's item at the clicked position, cast to ResMyCardItemBean,
        // the item type that MyCardLvAdapter holds.
        if (lv_card!= null) {
            lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    MyCardListAc_.this.onItemClick(((ResMyCardItemBean) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs last so that every field init() touches (tv_center, iv_left, lv_card, ptr_card) is
        // already bound.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyCardListAc_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder context is the fragment's host activity, so the fragment must be
            // attached.
            super(fragment.getActivity(), MyCardListAc_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCardListAc_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches from a support fragment first, then a platform fragment, so the result
            // returns to that fragment. Otherwise it launches from an Activity context. A
            // non-Activity context starts the screen without a request code, so no result is
            // delivered.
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
