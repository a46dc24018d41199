package com.zalvivio.network.car.util

import java.util.regex.Pattern

/**
 * RegexUtils
 */

class RegexUtils {

    companion object {

        /**
         * 校验手机号
         *
         * @param mobile data
         */
        fun isMobile(mobile: String): Boolean {
            // Pattern.matches must consume the whole input, so the trailing $ changes nothing. The
            // pattern is an optional "+digits" prefix, then 1, a digit from 3 to 9 and nine more
            // digits.
            val regex = "(\\+\\d+)?1[3456789]\\d{9}$"
            return Pattern.matches(regex, mobile)
        }

        /**
         * 大写字母和数字
         *
         * @param content data
         */
        fun isUpperAlphanumeric(content: String): Boolean {
            val regex = "^[0-9A-Z]+$"
            return Pattern.matches(regex, content)
        }

        /**
         * 用户名 字母，数字，汉字
         */
        fun isPhoneNumber(phone: String) = isMobile(phone)

        /** True when the text holds only letters, digits and CJK ideographs (no special chars). */
        fun containsSpecialChars(text: String) = isValidAccount(text)

        fun isValidTaxNo(taxNo: String) = isUpperAlphanumeric(taxNo)

        fun isValidAccount(account: String): Boolean {
            // This accepts letters, digits and CJK ideographs U+4E00 to U+9FA5; the + rejects an
            // empty string.
            val regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$"
            return Pattern.matches(regex, account)
        }
    }
}
