/*
 * Response with a success code and integer minimum and maximum virtual car counts.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

public class UserCarConfigInfo extends BaseResult {

    public Body result;

    public class Body {
        public int success;
        public int virtualCarMin;
        public int virtualCarMax;
    }
}
