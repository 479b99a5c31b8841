package com.google.android.gms.internal.ads;

/** Stand-in for the mobile ads service's thread switches; both off. */
public final class k8 {

    public static final F7 a = new F7(Boolean.FALSE);
    public static final F7 b = new F7(Boolean.FALSE);
}
