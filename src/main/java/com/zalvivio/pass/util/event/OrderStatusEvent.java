package com.zalvivio.pass.util.event;

/**
 * Posted when a driver cancels an order: 0 a real-time order, 1 an appointment.
 */
public class OrderStatusEvent {
    private final int type;

    public OrderStatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
