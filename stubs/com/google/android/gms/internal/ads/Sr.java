package com.google.android.gms.internal.ads;

/** Stand-in for the mobile ads service's value that Il pairs with a string. */
public final class Sr {
}
