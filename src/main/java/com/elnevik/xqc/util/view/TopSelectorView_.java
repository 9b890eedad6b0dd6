/*
 * Subclass of TopSelectorView that inflates view_top_selector, binds its fields and wires the
 * clicks. Each constructor registers this instance on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and notifies, which runs onViewChanged to look up
 * views, attach click handlers and call initView. Code that creates this view must use a build
 * method so that onFinishInflate runs; when the view is inflated from XML, the framework calls it.
 */
package com.elnevik.xqc.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elnevik.xqc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopSelectorView_
        extends TopSelectorView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopSelectorView_(Context context) {
        super(context);
        init_();
    }

    public TopSelectorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TopSelectorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TopSelectorView build(Context context) {
        TopSelectorView_ instance = new TopSelectorView_(context);
        // A view made with new is never finished by an inflater, so build calls onFinishInflate
        // itself to create and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_top_selector, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the current static notifier, so this swaps in the
        // instance's own notifier for the call and then restores the previous one, leaving any
        // outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong expected type surfaces as a ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    public static TopSelectorView build(Context context, AttributeSet attrs) {
        TopSelectorView_ instance = new TopSelectorView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopSelectorView build(Context context, AttributeSet attrs, int defStyle) {
        TopSelectorView_ instance = new TopSelectorView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_left_text = ((TextView) hasViews.internalFindViewById(R.id.tv_left_text));
        tv_right_text = ((TextView) hasViews.internalFindViewById(R.id.tv_right_text));
        v_green_line = hasViews.internalFindViewById(R.id.v_green_line);
        View view_tv_left_text = hasViews.internalFindViewById(R.id.tv_left_text);
        View view_tv_right_text = hasViews.internalFindViewById(R.id.tv_right_text);
        // A layout lacking either label simply skips that handler instead of failing.
        if (view_tv_left_text != null) {
            view_tv_left_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopSelectorView_.this.onClick(view);
                }
            });
        }
        if (view_tv_right_text != null) {
            view_tv_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopSelectorView_.this.onClick(view);
                }
            });
        }
        // Called last so initView sees every field already bound.
        initView();
    }

}
