package com.google.android.gms.internal.measurement;

/** Stand-in for the analytics service's helper that SirenController's second constructor builds. */
public final class i2_2 {

    public final int kind;

    public i2_2(int kind) {
        this.kind = kind;
    }
}
