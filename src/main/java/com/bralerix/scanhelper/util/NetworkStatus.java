/*
 * Lists the connection kinds that NetUtil.getNetWorkState can return.
 */
package com.bralerix.scanhelper.util;

/**
 * 网络状态
 */
public enum NetworkStatus {
    NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER
}
