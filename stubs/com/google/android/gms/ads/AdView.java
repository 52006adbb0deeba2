// Stand-in for the ads library's AdView (com.google.android.gms.ads), which is not served here.
// Ads are not rebuilt: this is a plain view that shows an empty banner area and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
