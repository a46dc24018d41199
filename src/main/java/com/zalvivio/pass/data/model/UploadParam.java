/*
 * Upload parameter holder with a package-private sign that has a setter but no getter.
 */
package com.zalvivio.pass.data.model;

public class UploadParam {
    String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
