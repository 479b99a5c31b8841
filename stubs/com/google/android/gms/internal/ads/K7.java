package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the mobile ads service's start-up flags. */
public final class K7 {

    /** Whether the SDK starts off the calling thread; off. */
    public static final F7 za = new F7(Boolean.FALSE);

    /** Readies the flags for the context; the stand-in's flags keep their defaults. */
    public static void a(Context context) {
    }
}
