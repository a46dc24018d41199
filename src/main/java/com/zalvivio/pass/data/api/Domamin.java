/*
 * Response model that adds a result body to BaseResult; the body holds an integer success value
 * and a nested object carrying a domain string.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.data.model.BaseResult;

public class Domamin extends BaseResult {
    public Body result;
    /**
     * True whenever a body was parsed, whatever the value of Body.success.
     */
    public boolean isResultSuccess() {
        return result != null;
    }

    public class Body {
        public int success;
       public BodyRo domain;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }
    public class BodyRo{

        public String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

}
