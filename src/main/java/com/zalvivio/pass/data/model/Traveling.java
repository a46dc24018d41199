/*
 * Trip progress message payload with travelled distance, elapsed time and cost so far, all held as
 * strings.
 */
package com.zalvivio.pass.data.model;

public class Traveling extends BaseEaseMobBody {

    public Body attache;

    public static class Body {
        public String travelled_distance; // 行程里程
        public String elapsed_time; // 行驶时间
        public String spent_cost; // 已花钱数
    }
}
