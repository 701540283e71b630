// Stand-in for the ad service's request (not served in a usable form): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad is available for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Builds the request. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
