/*
 * FindListFm_ is the subclass of FindListFm that newInstance creates. It supplies the fm_find_list
 * view when the parent returns none, binds requestRefreshListView, and then calls initView.
 * onCreate registers this fragment with its own notifier, and onViewCreated fires it, so binding
 * and the first list request happen after each view creation. onDestroyView drops the view
 * references until the next view is created.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;
import com.elnevik.xqc.main.tabMine.view_holder.RequestRefreshListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindListFm_
    extends FindListFm
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, and lookups then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it supplies one. Otherwise fm_find_list is inflated without
        // attaching, since the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fm_find_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view is not kept; the next onViewChanged binds it again.
        requestRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here means the view returned by onCreateView already exists when the fields are
        // looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindListFm_.FragmentBuilder_ builder() {
        return new FindListFm_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be bound before initView, which uses the list right away.
        requestRefreshListView = ((RequestRefreshListView) hasViews.internalFindViewById(R.id.rrlistview));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FindListFm_.FragmentBuilder_, FindListFm>
    {


        @Override
        public FindListFm build() {
            // The builder's arguments are passed as they are. Without an "info_type" entry, getInt
            // returns 0 in initView, which is TYPE_DYNAMIC.
            FindListFm_ fragment_ = new FindListFm_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
