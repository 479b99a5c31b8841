package banner;

import requests.AdRequestBuilder;

/** Stand-in for the mobile ads service's ad request. */
public final class BannerRequest {

    public final AdRequestBuilder builder;

    public BannerRequest(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
