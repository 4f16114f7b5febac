/*
 * setTabData builds one child view per entity and adds all fragments to the container in one
 * transaction. updateTabs then shows the current fragment, hides the others, sets each tab's icon
 * and commits that transaction. A tap calls setCurrentTab, which repeats updateTabs in a new
 * transaction and then informs the listener. Tab views, entities and fragments are matched by
 * index, so the fragment list needs the same order and at least as many items as the entity list,
 * and setTabData must run before any other method.
 */
package com.dorletor.ui.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletor.ui.tablayout.listener.CustomTabEntity;
import com.dorletor.ui.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of tabs, each an icon over its title, that shows one fragment of a container at a time.
 * Each tab is a FrameLayout holding the title and a red dot.
 */
public class CommonTabLayout extends LinearLayout {

    private ArrayList<CustomTabEntity> mTabEntitys;
    private ArrayList<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        mTabEntitys = tabEntitys;
        mFragments = fragments;
        mFragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // These adds are committed together with the first show and hide, in updateTabs.
        for (Fragment fragment : fragments) {
            ft.add(containerViewId, fragment);
        }
        // Earlier children are removed first because the other methods find a tab by its child
        // index.
        removeAllViews();
        // 8 dp in pixels: at density 2 the dot is 16 px square.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabEntitys.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(tabEntitys.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            // The title is child 0; updateTabs puts the icon above its text.
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            View dotView = new View(getContext());
            dotView.setBackgroundDrawable(dot);
            dotView.setVisibility(GONE);
            // The dot is child 1, sits at the top right and stays hidden until showDot.
            tab.addView(dotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, a quarter each for four tabs.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mCurrentTab = 0;
        updateTabs(ft);
    }

    /**
     * Shows fragment currentTab and the selected icon of its tab, and tells the listener.
     */
    public void setCurrentTab(int currentTab) {
        // The old index only tells a reselect from a new selection. An index outside the tabs
        // hides every fragment.
        int lastTab = mCurrentTab;
        mCurrentTab = currentTab;
        // commit is applied later on the main thread, so the fragments change only after the
        // looper runs.
        updateTabs(mFragmentManager.beginTransaction());
        if (mListener != null) {
            // Without a listener the switch still happens.
            if (lastTab == currentTab) {
                mListener.onTabReselect(currentTab);
            } else {
                mListener.onTabSelect(currentTab);
            }
        }
    }

    private void updateTabs(FragmentTransaction ft) {
        for (int i = 0; i < mTabEntitys.size(); i++) {
            CustomTabEntity entity = mTabEntitys.get(i);
            TextView title = (TextView) ((ViewGroup) getChildAt(i)).getChildAt(0);
            // Only the top drawable is passed, so any other compound drawables are cleared.
            title.setCompoundDrawablesWithIntrinsicBounds(0, i == mCurrentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
            if (i == mCurrentTab) {
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        ft.commit();
    }

    /**
     * position must be a tab index; otherwise getChildAt gives null and this throws.
     */
    public void showDot(int position) {
        ((ViewGroup) getChildAt(position)).getChildAt(1).setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        ((ViewGroup) getChildAt(position)).getChildAt(1).setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener; null stops the notices.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
