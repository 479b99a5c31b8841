package banner;

/** Stand-in for the mobile ads service's banner size, in dp. */
public final class BannerSize {

    public static final BannerSize STANDARD = new BannerSize(320, 50);
    public static final BannerSize INVALID = new BannerSize(0, 0);

    public final int widthDp;
    public final int heightDp;
    public boolean adaptive;

    public BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
