package banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import adutil.AdLogger;

/**
 * Stand-in for the mobile ads service's banner: loading shows a plain box of the banner's size
 * with the word "Ad" in place of an ad.
 */
public final class BannerView extends TextView {

    public String adUnitId;
    public BannerSize adSize;

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void load(BannerRequest request) {
        // The service's banner throws IllegalStateException here instead of logging.
        if (adUnitId == null || adSize == null) {
            AdLogger.warn("The ad unit id and the ad size must be set before load", null);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setWidth(Math.round(adSize.widthDp * density));
        setHeight(Math.round(adSize.heightDp * density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
