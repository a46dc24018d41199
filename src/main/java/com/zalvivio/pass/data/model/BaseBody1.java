/*
 * Response whose result is a single raw string rather than a structured body.
 */
package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

public class BaseBody1 extends BaseResult {

    public String result;
}
