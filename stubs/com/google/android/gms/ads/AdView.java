// Stand-in for the ads SDK's AdView, which is not served here: ads are a service that is not
// rebuilt. It inflates from the layout and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * The ad attributes are not read here, unlike the real AdView, which takes the ad size and
     * unit ID from the layout XML.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched. */
    public void loadAd(AdRequest adRequest) {
    }
}
