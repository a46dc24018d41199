/*
 * Runtime exception whose message comes either from a result code or from a given string. The int
 * constructor turns the code into text and passes it on to the string constructor.
 */
package com.altetro.zy.http.exception;

/**
 * <p/>
 * 描    述：自定义运行时异常
 */
public class HttpTimeException extends RuntimeException {
    /**
     * Result code meaning no data was returned; it is the only code with its own message.
     */
    public static final int NO_DATA = 0x2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Any code other than NO_DATA gets the generic message "error".
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case HttpTimeException.NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
                break;
        }
        return message;
    }
}
