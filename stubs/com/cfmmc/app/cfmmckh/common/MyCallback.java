package com.cfmmc.app.cfmmckh.common;

import java.io.Serializable;

/**
 * Stand-in for the CFMMC account-opening SDK's callback that its screens get as an Intent extra.
 */
public class MyCallback implements Serializable {
}
