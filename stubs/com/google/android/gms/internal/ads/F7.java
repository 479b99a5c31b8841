package com.google.android.gms.internal.ads;

/** Stand-in for a mobile ads service flag: a value with a default. */
public final class F7 {

    public final Object defaultValue;

    public F7(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object s() {
        return defaultValue;
    }
}
