// Stand-in for Tencent MTA com.tencent.stat.StatReportStrategy.
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
