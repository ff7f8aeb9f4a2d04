/*
 * Robolectric tests of the interstitial ad cycle, read from messages logged under the DivemanLog
 * tag. A free install should load one ad at start, show it on every fourth navigation and load the
 * next one. A stored pro flag should stop all loading and showing and hide the remove-ads button.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    private long logged(String message) {
        // Counts exact message matches, so the totals grow over the course of one test.
        return ShadowLog.getLogsForTag("DivemanLog").stream().filter(l -> l.msg.equals(message)).count();
    }

    private void navigate(int times) {
        for (int i = 0; i < times; i++) {
            // Alternates between Air (even i) and Home (odd i), starting with Air.
            nav(i % 2 == 0 ? R.id.menu_air : R.id.menu_home);
        }
    }

    @Test
    public void freeInstallShowsTheLoadedAdEveryFourthNavigationAndLoadsTheNext() {
        start();
        assertEquals(1, logged("Interstitial Ad Loaded"));
        navigate(4);
        assertEquals(1, logged("The ad was shown."));
        assertEquals(2, logged("Interstitial Ad Loaded"));
        navigate(4);
        assertEquals(2, logged("The ad was shown."));
        // Every show found a loaded ad, because the not-loaded message never appears.
        assertEquals(0, logged("The interstitial wasn't loaded yet."));
    }

    @Test
    public void proInstallShowsNoAdAndNoRemoveAdsButton() {
        // The flag is stored before start, so it is already in storage when the activity first
        // runs.
        new DataMan().setBoolean(ctx, "pro", true);
        start();
        navigate(8);
        assertEquals(0, logged("Interstitial Ad Loaded"));
        assertEquals(0, logged("The ad was shown."));
        nav(R.id.menu_settings);
        assertEquals(View.GONE, a.findViewById(R.id.btnRemoveAds).getVisibility());
    }
}
