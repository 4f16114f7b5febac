/*
 * Fragment with no view; its page number starts at 1 and nothing here changes it.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl.main;

import android.support.v4.app.Fragment;

public class InvestmentCircleFragment extends Fragment {

    private int pageNum = 1;

    public int getPageNum() {
        return pageNum;
    }
}
