/*
 * Generic response wrapper whose result body carries success and status codes, a message, a single
 * value, an array of strings and a signature, with readable toString output at both levels.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.util.Arrays;

public class BaseBody extends BaseResult {

    public Body result;

    public class Body {

        public int success;
        public String message;
        public String value;
        public String[] result;
        public String sign;
        public int status;

        @Override
        public String toString() {
            // Arrays.toString prints the array elements, or null when the array is absent, instead
            // of the array's identity.
            return "Body{" +
                    "success=" + success +
                    ", message='" + message + '\'' +
                    ", value='" + value + '\'' +
                    ", result=" + Arrays.toString(result) +
                    ", sign='" + sign + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenation calls Body.toString, and prints null when result is unset.
        return "BaseBody{" +
                "result=" + result +
                '}';
    }


}
