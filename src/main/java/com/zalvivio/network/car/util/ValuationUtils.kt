/*
 * Computes a ride fare from duration, distance and a carpool flag, rounded to one decimal through
 * a shared DecimalFormat.
 */
package com.zalvivio.network.car.util

import java.text.DecimalFormat

class ValuationUtils {
    companion object{

        val numFormat = DecimalFormat("0.0")

//        费用=起步价12元+里程费+时长费(0.5元/分钟)，拼车减5元，结果保留一位小数
        fun valuationCost(minutes:Int, distance: Double, isCarpool: Boolean): Double {

            //当里程≤3公里，费用=12元；里程>3，费用=12+（里程-3）*2.20元/公里
            val baseCost = if (distance > 3){
                12.0+(distance-3)*2.2
            }else{
                12.0
            }

            // Above 15 km both surcharges apply, so each km past 15 costs 3.4. For example, 20 km
            // gives 12+17*2.2=49.4, plus 5*1.2=6, for 55.4.
            val cost = if (distance > 15){
                //里程>15，再加(里程-15)*1.20元/公里
                baseCost+(distance-15)*1.2
            }else{
                baseCost
            }

            // For example, 10 minutes adds 5.0, so the 20 km trip totals 60.4, or 55.4 when
            // carpooling.
            val minutesCost = minutes * 0.5
            val totalCost = cost + minutesCost
            val lastCost = if (isCarpool){
                totalCost-5
            }else{
                totalCost
            }

            val formatCost = numFormat.format(lastCost)

            // Formatting and then parsing rounds the fare to one decimal, using DecimalFormat's
            // default half-even rounding.
            return numFormat.parse(formatCost).toDouble()
        }
    }
}
