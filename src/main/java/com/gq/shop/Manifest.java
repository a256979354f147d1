/*
 * Holds the permission name string for push notification messages as a nested constant.
 */
package com.gq.shop;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gq.shop.permission.JPUSH_MESSAGE";//通知(推送)权限标识
    }
}
