package mobileads;

import com.google.android.gms.internal.ads.F7;

/** Stand-in for the mobile ads service's flag registry: each flag reads as its default. */
public enum FlagRegistry {
    INSTANCE;

    /** The flag values. */
    public static final class Flags {
        public Object read(F7 flag) {
            return flag.s();
        }
    }

    public final Flags flags = new Flags();
}
