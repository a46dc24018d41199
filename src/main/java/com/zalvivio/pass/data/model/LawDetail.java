/*
 * Response for one legal text: state, law state, content, id, category and creation time in a
 * single result body.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

public class LawDetail extends BaseResult {

    public Body result;


    public class Body {
        public int state;
        public int law_state;
        public String law_content;
        public int law_id;
        public String law_category;
        public String create_time;
    }
}
