package com.cfmmc.app.sjkh;

import com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity;

/**
 * Stand-in for the CFMMC SDK's other account-opening screen: like CfmmcMainActivity, it shows the
 * cfmmcUrl it was given.
 */
public class SjkhMainActivity extends CfmmcMainActivity {
}
