/*
 * Builds random strings of a requested length, either by turning random numbers into characters or
 * by indexing into a given char array. Candidates are filtered to letters, digits or both,
 * rejected ones are redrawn, and the buffer is filled from its last slot to its first. Surrogate
 * characters are always written as a high and low pair, so the result keeps the requested length
 * in chars.
 */
package com.zalvivio.frame1.random

import java.util.Random

class RandomStrings {
    companion object {
        private val random: Random = Random()

        @JvmOverloads
        fun randomString(length: Int, useLetters: Boolean = true, useDigits: Boolean = true): String {
            // Passing min and max as 0 selects the default range chosen in the full overload.
            return randomString(length, 0, 0, useLetters, useDigits)
        }

        @JvmOverloads
        fun randomString(
            length: Int,
            min: Int,
            max: Int,
            letters: Boolean,
            numbers: Boolean,
            chars: CharArray? = null,
            random: Random = Companion.random
        ): String {
            if (length == 0) {
                return ""
            } else {
                if (length < 0) {
                    throw IllegalArgumentException("Requested random string length $length is less than 0.")
                } else {
                    var startcharIndex = min
                    var endChar = max
                    // Default range is 32 until 123, so nextInt(91)+32 yields codes 32 to 122;
                    // with neither letters nor digits it widens to 0 until Int.MAX_VALUE, and
                    // toChar keeps only the low 16 bits.
                    if (min == 0 && max == 0) {
                        endChar = 123
                        startcharIndex = 32
                        if (!letters && !numbers) {
                            startcharIndex = 0
                            endChar = Integer.MAX_VALUE
                        }
                    }
                    val buffer = CharArray(length) // filled from the end towards the start
                    // nextInt needs a positive bound, so max must be greater than min or this
                    // throws IllegalArgumentException.
                    val endcharIndex = endChar - startcharIndex //random boundary
                    var remaining = length

                    // The post-decrement makes remaining the slot being filled; every rejection
                    // adds one back so the same slot is drawn again.
                    while (remaining-- != 0) {
                        val index = random.nextInt(endcharIndex) + startcharIndex
                        val ch = if (chars == null) {
                            index.toChar()
                        } else {
                            // With chars given, the drawn index must lie inside the array; under
                            // the default range that means at least 123 entries.
                            chars[index]
                        }

                        if (letters && Character.isLetter(ch) || numbers
                            && Character.isDigit(ch) || !letters && !numbers
                        ) {
                            // A low surrogate at slot 0 has no room for its partner and is
                            // redrawn; otherwise a random high surrogate from D800 to D87F goes in
                            // the slot before it.
                            if (ch in '\uDC00'..'\uDFFF') {
                                // low surrogate: needs room for a preceding high surrogate
                                if (remaining == 0) {
                                    remaining++
                                } else {
                                    buffer[remaining] = ch
                                    buffer[--remaining] = (random.nextInt(128) + '\uD800'.code).toChar()
                                }
                            } else if (ch in '\uD800'..'\uDB7F') {
                                // high surrogate: needs room for a following low surrogate
                                if (remaining == 0) {
                                    remaining++
                                } else {
                                    buffer[remaining] = (random.nextInt(128) + '\uDC00'.code).toChar()
                                    buffer[--remaining] = ch
                                }
                            } else if (ch !in '\uDB80'..'\uDBFF') {
                                buffer[remaining] = ch
                            } else {
                                remaining++
                            }

                        } else {
                            remaining++
                        }

                    }

                    return String(buffer)
                }
            }

        }

    }

}
