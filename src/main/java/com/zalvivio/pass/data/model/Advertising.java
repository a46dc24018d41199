/*
 * Models an advertising response: a result with a status code and a list of ads, each with image
 * and link addresses, a sort value and a type code.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.util.List;

/**
 * 广告页
 */

public class Advertising extends BaseResult{
    public Body result;

    public class Body {
        public int status;

        public List<AD> list;

    }

    public class AD {
        public String imgUrl;
        public String linkUrl;
        public int sort;
        /**
         * 暂定0默认广告，1抢单广告，2支付广告
         */
        public int type;
    }

    @Override
    public boolean isResultSuccess() {
        // Success needs a non-null result whose status is exactly 1; a missing result or any other
        // status counts as failure.
        return result != null && result.status == 1;
    }
}
