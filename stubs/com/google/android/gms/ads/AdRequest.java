// Stand-in for the ads SDK's AdRequest (not served here): only what MyBigAd calls. No ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
