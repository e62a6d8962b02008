package com.obtetro.coloringbynumber.database;

/**
 * EventBus event carrying one of the MessageCode values. Posters create it with a diamond, so it
 * keeps its type parameter although no payload is sent yet.
 */
public class MessageEvent<T> {

    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
