package com.dorsalia.instrument.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One server answer: its data, message, error code and the other top-level values as strings.
 */
public class ResultBean<T> {

    public T data;
    public String message;
    public int errorCode;

    private final Map<String, String> extras = new HashMap<String, String>();

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }
}
