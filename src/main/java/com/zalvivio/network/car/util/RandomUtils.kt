package com.zalvivio.network.car.util

import java.util.Random

/**
 * RandomUtils
 *
 * @desc 字符串工具类
 */
class RandomUtils {

    companion object {

        /**
         * Random对象
         */
        private val random = Random()

        /**
         * 产生给定长度的随机字符串，只包含字母和数字，字符范围 {@code (32-122) INCLUSIVE}。
         *
         * @param length 该字符串返回的长度.
         * @throws IllegalArgumentException 如果 {@code length < 0}.
         */
        fun randomString(length: Int): String {
            return randomStringFiltered(length, true, true)
        }

        /**
         * 产生随机的字符串通过指定的字母和数字。
         *
         * @param length the length.
         * @return 这个给定长度的给定长度的字符串.
         * @throws IllegalArgumentException if {@code length < 0}.
         */
        fun randomStringFiltered(length: Int, letters: Boolean, digits: Boolean): String {
            return randomStringRanged(length, 0, 0, letters, digits)
        }

        /**
         * 产生给定范围的字符串的随机字符串。
         *
         * @param length 该字符串返回的长度.
         * @param start  字符范围的开始.
         * @param end    字符范围的结尾（不包含）.
         * @return 这个给定长度的随机字符串.
         * @throws IllegalArgumentException 如果 {@code length < 0}.
         * @see {@link [randomString]}
         */
        fun randomStringRanged(length: Int, start: Int, end: Int, letters: Boolean, digits: Boolean): String {
            return randomStringFrom(length, start, end, letters, digits, null, random)
        }

        /**
         * 产生一个随机的字符串，从给定范围中选择字符。
         *
         * @param length the length.
         * @param start  the start.
         * @param end    the end.
         * @param cs     the chars.
         * @param random the random.
         * @return String.
         * @throws IllegalArgumentException if {@code length < 0}.
         */
        fun randomStringFrom(length: Int, start: Int, end: Int, letters: Boolean, digits: Boolean, cs: CharArray?, random: Random): String {
            var length = length
            var start = start
            var end = end
            var result = ""
            if (length == 0) {
                return result
            } else if (length < 0) {
                throw IllegalArgumentException("Requested random string length $length is less than 0.")
            }
            // When both bounds are zero, the default range is used: chars 32 through 122, with end
            // exclusive at 123. If neither letters nor digits are wanted, the range widens to 0
            // until Integer.MAX_VALUE.
            if (start == 0 && end == 0) {
                end = 'z'.toInt() + 1
                start = ' '.toInt()
                if (!letters && !digits) {
                    start = 0
                    end = Integer.MAX_VALUE
                }
            }

            val buffer = CharArray(length)
            val gap = end - start

            // 从末尾向前填充，代理字符总是成对写入
            while (length-- != 0) {
                var ch: Char
                if (cs == null) {
                    // toChar keeps only the low 16 bits of the drawn int.
                    ch = (random.nextInt(gap) + start).toChar()
                } else {
                    // cs is indexed by a value in [start, end), so it needs at least end entries.
                    ch = cs[random.nextInt(gap) + start]
                }
                if (letters && ch.isLetter() || digits && ch.isDigit() || !letters && !digits) {
                    if (ch >= '\uDC00' && ch <= '\uDFFF') {
                        // 低代理：前面补一个随机的高代理
                        if (length == 0) {
                            // A surrogate pair needs two slots. With only slot 0 left, the
                            // decrement is undone and a new char is drawn for the same slot.
                            length++
                            continue
                        }

                        // The low surrogate goes in the current slot and a random high surrogate
                        // (0xD800 to 0xD87F) goes in the slot before it. For example, slot 2 gets
                        // the low one and slot 1 the high one.
                        buffer[length] = ch
                        length--
                        buffer[length] = (0xd800 + random.nextInt(0x80)).toChar()
                    } else if (ch >= '\uD800' && ch <= '\uDB7F') {
                        // 高代理：后面补一个随机的低代理
                        if (length == 0) {
                            length++
                            continue
                        }

                        // A random low surrogate (0xDC00 to 0xDC7F) goes in the current slot,
                        // after the drawn high one.
                        buffer[length] = (0xdc00 + random.nextInt(0x80)).toChar()
                        length--
                        buffer[length] = ch
                    } else if (ch >= '\uDB80' && ch <= '\uDBFF') {
                        // 私有用途的高代理，跳过
                        length++
                    } else {
                        buffer[length] = ch
                    }
                    continue
                }

                // The filter rejected the char, so length is restored and the same slot is drawn
                // again.
                length++
            }
            return String(buffer)
        }

        /**
         * 随机范围数
         *
         * @param min randomInt
         * @param max randomInt
         */
        fun randomInt(min: Int, max: Int): Int {
            return Random().nextInt(max - min + 1) + min
        }
    }
}
