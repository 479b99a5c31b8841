package com.google.android.gms.internal.ads;

/** Stand-in for the mobile ads service's adapter creator; the stand-in has no mediation adapters. */
public final class Pa {
}
