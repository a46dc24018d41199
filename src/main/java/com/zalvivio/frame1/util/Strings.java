package com.zalvivio.frame1.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串处粒
 */
public final class Strings {
    private Strings(){}

    /**
     * Returns true if the string is null, empty, or contains only whitespace
     * @param input the string to test
     * @return true if empty, else false;
     */
    public static boolean isBlank(CharSequence input) {
        return input == null || input.toString().trim().length() == 0;
    }

    /**
     * Converts to double. Returns 0 if string is null, empty, or not a number
     * @param input the string to convert
     * @return the converted value
     */
    public static double parseDouble(String input) {
        double result = 0;
        if (!isBlank(input)) {
            try {
                result = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    //float
    public static float parseFloat(String input) {
        float result = 0;
        if (!isBlank(input)) {
            try {
                result = Float.parseFloat(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Converts to integer. Returns 0 if string is null, empty, or not a number.
     * @param input the string to convert
     * @return the converted value
     */
    public static int parseInt(String input) {
        int result = 0;
        if (!isBlank(input)) {
            try {
                result = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Converts to long. Returns 0 if string is null, empty, or not a number.
     * @param input the string to convert
     * @return the converted value
     */
    public static long parseLong(String input) {
        long result = 0;
        if (!isBlank(input)) {
            try {
                result = Long.parseLong(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 两个数字相减
     */
    public static double subtract(String input,String inputWillSub){
        double result = 0;
        if(isBlank(inputWillSub)){
            inputWillSub = "0";
        }
        if(!isBlank(input)){
            BigDecimal bgInput = new BigDecimal(input);
            BigDecimal bgOutput = new BigDecimal(inputWillSub);
            BigDecimal bgResult = bgInput.subtract(bgOutput);
            result = bgResult.doubleValue();
        }
        return result;
    }

    /**
     * 异常字符转换
     */
    public static String removeNull(@NonNull String input) {
        if (TextUtils.isEmpty(input) || "null".equalsIgnoreCase(input)) {
            input = "0";
        }
        return input;
    }
}
