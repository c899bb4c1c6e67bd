/*
 * Activity base that looks up the MoPub banner in the layout's adview slot on each resume and
 * destroys it on teardown, before the superclass runs its own onDestroy.
 */
package com.evmerel.totalgym.activities.interfaces;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.interfaces.AnalyticsActivity;
import com.mopub.mobileads.MoPubView;

public class AdsBannerActivity extends AnalyticsActivity {
    /**
     * 2 once the ads are paid off (set by Activity_Tienda).
     */
    public static int eliminarPublicidad;
    private MoPubView moPubBanner;

    @Override
    public void onResume() {
        super.onResume();

        try{
            moPubBanner = (MoPubView) findViewById(R.id.adview);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The field stays null if onResume never ran or the layout has no adview view, so
            // destroy is skipped then.
            if (moPubBanner != null) {
                moPubBanner.destroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
