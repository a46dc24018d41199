package com.zalvivio.pass.data.model;

import com.zalvivio.frame1.data.model.BaseResult;

/**
 * The client configuration answer: result.data is the configuration itself.
 */
public class ClientConfig_Info extends BaseResult {

    public Body result;

    public class Body {
        public ClientConfig data;
    }
}
