package com.norrevex.fmskit.utils;

/** The source the forms API is told a request comes from. */
public enum TType {
    ministryOne(11);

    private final int value;

    TType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
