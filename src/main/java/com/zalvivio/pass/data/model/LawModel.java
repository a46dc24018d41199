/*
 * Response listing legal texts by category and id; result is a list of bodies.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

import java.util.List;

public class LawModel extends BaseResult {

    public List<Body> result;


    public class Body {
        public String law_category;
        public int law_id;
    }
}
