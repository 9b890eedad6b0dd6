/*
 * FindFm_ is the subclass of FindFm that supplies the fm_find view when the parent returns none,
 * binds tsv_top_view and then calls initView. onCreate registers this fragment with its own
 * notifier. onViewCreated fires that notifier, so onViewChanged runs after every view creation,
 * and onDestroyView clears the view references.
 */
package com.elnevik.xqc.main.tabFind.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnevik.xqc.R;
import com.elnevik.xqc.util.view.TopSelectorView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindFm_
    extends FindFm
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
        // The parent's view is kept if it supplies one. Otherwise fm_find is inflated without
        // attaching, since the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fm_find, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the destroyed view is not kept; the next onViewChanged binds it again.
        tsv_top_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindFm_.FragmentBuilder_ builder() {
        return new FindFm_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tsv_top_view = ((TopSelectorView) hasViews.internalFindViewById(R.id.tsv_top_view));
        // initView runs after tsv_top_view is bound, because it sets the selector's click
        // listener.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FindFm_.FragmentBuilder_, FindFm>
    {


        @Override
        public FindFm build() {
            // The arguments collected by the builder become the fragment's arguments.
            FindFm_ fragment_ = new FindFm_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
