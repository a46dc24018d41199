/*
 * Holds a method name and a parameter string in package-private fields.
 */
package com.zalvivio.frame1.data.model;

public class  Param {

    String method;
    String param;

}
