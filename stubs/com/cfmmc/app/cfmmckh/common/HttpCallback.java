package com.cfmmc.app.cfmmckh.common;

import java.util.Map;

/**
 * Stand-in for the CFMMC account-opening SDK's callback of getCfmmcUrl.
 */
public interface HttpCallback {

    void success(Map<String, Object> info);

    void fail(String msg);
}
