/*
 * Adds nothing to the support Fragment, so it has no view.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl.main;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {
}
