/*
 * Server time response whose result holds a timestamp as a long.
 */
package com.zalvivio.pass.data.model;

public class TimeAmp {

    public Body result;

    public static class Body {
        public long timestamp;
    }
}
