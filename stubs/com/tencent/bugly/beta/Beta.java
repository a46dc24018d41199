/*
 * Stand-in for Tencent Bugly Beta (hot patches through Tinker): no patch is ever installed.
 */
package com.tencent.bugly.beta;

public class Beta {
    public static void installTinker() {
    }
}
