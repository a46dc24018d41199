package com.zalvivio.pass.util.event;

/**
 * Posted on the EventBus to clear the route state on the home map (flag 1).
 */
public class ClearMapEvent {
    private final int flag;

    public ClearMapEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
