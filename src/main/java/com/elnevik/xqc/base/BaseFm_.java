/*
 * Subclass of BaseFm that keeps the view returned by onCreateView so internalFindViewById can
 * search it, clears it in onDestroyView, and fires its notifier after onViewCreated. builder()
 * returns a FragmentBuilder_ whose build() makes a BaseFm_ carrying the collected arguments.
 */
package com.elnevik.xqc.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class BaseFm_
    extends com.elnevik.xqc.base.BaseFm
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Own notifier is current only while init_ and super.onCreate run; then the previous one
        // comes back.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView, after onDestroyView, or when no view was created.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy is not kept.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so listeners can find children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static BaseFm_.FragmentBuilder_ builder() {
        return new BaseFm_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<BaseFm_.FragmentBuilder_, com.elnevik.xqc.base.BaseFm>
    {


        @Override
        public com.elnevik.xqc.base.BaseFm build() {
            BaseFm_ fragment_ = new BaseFm_();
            // args holds whatever was put on the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
