// Stand-in for Google Mobile Ads' AdRequest (no registry here serves the SDK): the stand-in ads
// load whatever the request asks, so the network extras the app adds are accepted and not kept.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
