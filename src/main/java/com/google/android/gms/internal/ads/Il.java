/*
 * Holds a string and an Sr value in two final fields set by the constructor.
 */
package com.google.android.gms.internal.ads;

public final class Il {
    public final String a;
    public final Sr b;

    public Il(Sr sr, String str) {
        this.a = str;
        this.b = sr;
    }
}
