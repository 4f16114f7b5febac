/*
 * Holds mutable process-wide settings in public static fields, read and written directly, and the
 * parsed signed-in user behind a getter and setter. All of it goes back to these initial values
 * when the process restarts.
 */
package com.dorletor.palmarspotgold;

import com.dorletor.palmarspotgold.bean.UserInfoBase;

/**
 * Settings that the server sets and the screens read.
 */
public class CommNames {

    public static String DEFAULT_LOGIN_IMG = "";
    public static int UNTYPE = 0;
    public static String UNADDRESSH = "";
    public static String UNRICHTEXT = "";
    public static String QBBH = "";
    public static String YYBBH = "";
    public static String TRANS = "0";
    public static int backHome = 1;
    public static int IS_OPEN_DOWNLOAD = 0;

    /**
     * Null until setUserInfoBase is called.
     */
    private static UserInfoBase userInfoBase;

    public static UserInfoBase getUserInfoBase() {
        return userInfoBase;
    }

    public static void setUserInfoBase(UserInfoBase userInfoBase) {
        CommNames.userInfoBase = userInfoBase;
    }
}
