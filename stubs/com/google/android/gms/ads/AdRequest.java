// Stand-in for the ads SDK's AdRequest, which is not served here: ads are a service that is not
// rebuilt. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device ID is ignored here, unlike the real builder, which records it so that device
         * receives test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
