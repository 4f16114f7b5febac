/*
 * What CommonTabLayout reads for each tab: its title and two drawable ids.
 */
package com.dorletor.ui.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
