/*
 * Turns a trip's recorded distances and slow-travel times into a fare. getTotalCost adds a base
 * fee, the slow-travel charge from getSlowTravelCost, per-500-metre charges past 3000 metres and
 * an empty-run rate past 25000 metres. Charges are split by the share of normal, first-carpool and
 * second-carpool travel, with carpool shares discounted. Each rate getter picks day or night from
 * the current UTC+8 hour.
 */
package com.zalvivio.pass.data.model;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public final class Billing implements Serializable {

    private static final float MONEY_IN_THREE_KM_DAY = 10;
    private static final float MONEY_IN_THREE_KM_NIGHT = 11;
    /**
     * Per-kilometre rates past 3000 metres; getCost halves them and charges per 500-metre step.
     */
    private static final float MONEY_OUT_THREE_KM_DAY = 2;
    private static final float MONEY_OUT_THREE_KM_NIGHT = 2.3f;
    // 三千米阈值
    private static final float THRESHOLD_DISTANCE = 3000;
    // 25公里阈值
    private static final float THRESHOLD_EMPTY_DISTANCE = 25000;
    // 空驶费(元)
    private static final double MONEY_EMPTY_KM_DAY = 3;
    private static final double MONEY_EMPTY_KM_NIGHT = 3.45;

    /**
     * Metres travelled in each mode; getCost divides each by totalTravelDistance minus 3000, so
     * the three shares add to one only when their sum equals that value.
     */
    public double normalDistance;
    public double carpoolOneDistance;
    public double carpoolTwoDistance;

    public double normalSlowTravelTime;
    public double carpoolOneTravelTime;
    public double carpoolTwoTravelTime;

    /**
     * Overwritten by getTotalCost with the current base fare.
     */
    public double minCost;
    public boolean firstPassenger;

    public String orderId;
    public boolean carpool;

    // 上一个位置信息
    public LatLonPoint prevPoint;
    public long prevTime;

    // 拼车起始里程
    public float startCarpoolDistance;

    public int totalTravelTime;
    public double totalSlowTravelTime;
    public float totalTravelDistance;

    private float getMinCost() {
        return timeIsNight() ? MONEY_IN_THREE_KM_NIGHT : MONEY_IN_THREE_KM_DAY;
    }

    private double getOutThreeKmCost() {
        return timeIsNight() ? MONEY_OUT_THREE_KM_NIGHT : MONEY_OUT_THREE_KM_DAY;
    }

    private double getEmptyCost() {
        return timeIsNight() ? MONEY_EMPTY_KM_NIGHT : MONEY_EMPTY_KM_DAY;
    }

    public double getTotalCost() {
        minCost = getMinCost();
        // Base fare and slow charge apply even under 3000 metres. Example by day with no slow
        // time: 5200 metres, startCarpoolDistance 0 and all 2200 extra metres normal give
        // getCost(2200, 2) = 5 steps of 1, so the fare is 10 + 5 = 15.
        double totalCost = minCost + getSlowTravelCost();
        // 有超过3千米
        if (totalTravelDistance > THRESHOLD_DISTANCE) {
            // 先迭算定义范围内的费用
            totalCost += getCost((totalTravelDistance >= THRESHOLD_EMPTY_DISTANCE ? THRESHOLD_EMPTY_DISTANCE - 1 : totalTravelDistance)
                    - (THRESHOLD_DISTANCE >= startCarpoolDistance ? THRESHOLD_DISTANCE - startCarpoolDistance : 0), getOutThreeKmCost());
            // 加上被沒定义的返回费用 例如行程为26公里，那么超过25公里的费用仍然要被计算
            if (totalTravelDistance > THRESHOLD_EMPTY_DISTANCE) {
                // A 26000-metre trip adds 1000/500 + 1 = 3 steps at half the empty rate.
                totalCost += getCost(totalTravelDistance - THRESHOLD_EMPTY_DISTANCE, getEmptyCost());
            }
        }
        return totalCost;
    }

    private double getCost(float distance, double perCost) {
        // The cast binds before the division, so steps count whole 500-metre blocks plus one: 0 or
        // 499 metres give 1 step, 500 gives 2.
        int location = (int) distance / 500 + 1;
        double unit = perCost / 2;
        // Positive, since getCost runs only when totalTravelDistance exceeds 3000.
        float normalDistanceCopy = totalTravelDistance - THRESHOLD_DISTANCE;
        return 0
                +
                location * unit * (normalDistance / normalDistanceCopy) +
                location * unit * (carpoolOneDistance / normalDistanceCopy) * 0.6 +
                location * unit * (carpoolTwoDistance / normalDistanceCopy) * 0.8;

    }


    public double getSlowTravelCost() {
        double totalCost = 0;
        // Nothing below 300; from 300, half the out-of-3-km rate is added, weighted by mode with
        // both carpool shares at 70 percent.
        if(totalSlowTravelTime >= 300) {
            // 慢行计费规则
            totalCost += getOutThreeKmCost() * 0.5 * (normalSlowTravelTime / totalSlowTravelTime) + getOutThreeKmCost() * 0.5 * (carpoolOneTravelTime / totalSlowTravelTime) * 0.7 + getOutThreeKmCost() * 0.5 * (carpoolTwoTravelTime / totalSlowTravelTime) * 0.7;
            if(totalSlowTravelTime >= 450) {
                // One unit per started 150 past 450, plus one; by day with 600 all normal, the
                // charge is 1 + 2 × 1 = 3.
                int times = (int)((totalSlowTravelTime - 450) / 150) + 1;
                totalCost += times * getOutThreeKmCost() * 0.5 * (normalSlowTravelTime / totalSlowTravelTime) + times * getOutThreeKmCost() * 0.5 * (carpoolOneTravelTime / totalSlowTravelTime) * 0.7 + times * getOutThreeKmCost() * 0.5 * (carpoolTwoTravelTime / totalSlowTravelTime) * 0.7;
            }
        }
        return totalCost;
    }

    // 是否是夜间 23点到6点
    private boolean timeIsNight() {
        // Uses UTC+8 whatever the device zone, and each rate getter calls this afresh.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour < 6;
    }

    public double getTotalDistance() {
        return normalDistance + carpoolOneDistance + carpoolTwoDistance;
    }

    @Override
    public String toString() {
        return "Billing{" +
                "normalDistance=" + normalDistance +
                ", carpoolOneDistance=" + carpoolOneDistance +
                ", carpoolTwoDistance=" + carpoolTwoDistance +
                ", normalSlowTravelTime=" + normalSlowTravelTime +
                ", carpoolOneTravelTime=" + carpoolOneTravelTime +
                ", carpoolTwoTravelTime=" + carpoolTwoTravelTime +
                ", minCost=" + minCost +
                ", firstPassenger=" + firstPassenger +
                ", orderId='" + orderId + '\'' +
                ", carpool=" + carpool +
                ", totalTravelTime=" + totalTravelTime +
                ", totalTravelDistance=" + totalTravelDistance +
                ", totalSlowTravelTime=" + totalSlowTravelTime +
                ", pauseBilling=" + pauseBilling +
                '}';
    }

    public boolean pauseBilling;
}
