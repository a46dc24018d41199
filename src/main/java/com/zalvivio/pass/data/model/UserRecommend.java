/*
 * Referral page response: result wraps an Info with activity and share texts, code and share URLs,
 * a picture and a list of title and description pairs.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.util.List;

public class UserRecommend extends BaseResult {

    public Body result;

    public class Body {

        public Info info;

    }

    public class Info {
        public String activeDesc;
        public String activeTitle;
        public String codeUrl;
        public String shareDesc;
        public String shareUrl;
        public String sharePic;

        public List<Content> textList;
    }

    /**
     * Non-static inner classes, so new needs an enclosing UserRecommend instance.
     */
    public class Content {
        public String activeDesc;
        public String activeTitle;
    }
}
