/*
 * Gives subclass screens a fixed start: set the layout from getContentViewId, bind the ButterKnife
 * fields, then call initView. The binding is released in onDestroy.
 */
package com.dorletor.palmarspotgold.ui.activity.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Sets the content view, binds its views and hands over to initView.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding needs the layout set first, and initView can then use the bound fields.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public abstract int getContentViewId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
