package com.zalvivio.pass.rx;

/**
 * The observer base the permission and location observers extend; its behaviour is BaseObserver's.
 */
public class MObserver<T> extends BaseObserver<T> {
}
