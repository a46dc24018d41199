/*
 * Holds the name string of the app's custom message-receiving permission, nested in its own class.
 */
package com.zalvivio.pass;

public final class PermissionConstants {

    public static final class ReceiveMsgPermission {
        public static final String RECEIVE_MSG_PERMISSION = "com.zalvivio.pass.permission.RECEIVE_MSG";
    }

}
