// Stand-in for the ads library's AdRequest (com.google.android.gms.ads), which is not served here.
// It carries nothing: the AdView stand-in fetches no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
