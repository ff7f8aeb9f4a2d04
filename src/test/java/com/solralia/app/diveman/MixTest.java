/*
 * Unit tests of Mix that run without MainActivity. mix builds a Mix from given tank and wanted
 * gases, written as fractions, and a top-up oxygen fraction. blend runs Mix.blend and returns its
 * result Bundle. The tests read bleed and fill values from that Bundle's keys, and check the toast
 * checkInputError shows for each bad gas.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MixTest {

    private static Mix mix(double tb, double o2b, double heb, double ta, double o2a, double hea, double top) {
        Mix mix = new Mix();
        // The two fixed arguments, 12 and 200, are the same in every case here.
        mix.setGases(tb, o2b, heb, ta, o2a, hea, 12, 200, top);
        return mix;
    }

    private static Bundle blend(double tb, double o2b, double heb, double ta, double o2a, double hea) {
        // Every blend case uses 0.21 as the top-up fraction.
        Mix mix = mix(tb, o2b, heb, ta, o2a, hea, 0.21);
        mix.blend();
        return mix.getResult();
    }

    @Test
    public void blendBleedsForTooLittleTopUpTooMuchHeliumOrHeliumNotWanted() {
        // Nitrox 50 wanted over air: bleed to 127 bar, then oxygen only
        Bundle r = blend(200, 0.21, 0, 200, 0.50, 0);
        assertTrue(r.getBoolean("bleed"));
        assertEquals(127, r.getDouble("bld"), 0);
        // The bleed and the oxygen add up to the wanted pressure: 127 + 73 = 200, with no air.
        assertEquals(73, r.getDouble("o2r"), 0);
        assertEquals(0, r.getDouble("ar"), 0);
        // 18/45 in the tank, 21/15 wanted: bleed the helium down to 67 bar
        r = blend(100, 0.18, 0.45, 200, 0.21, 0.15);
        assertEquals(67, r.getDouble("bld"), 0);
        assertEquals(30, r.getDouble("hec"), 0);
        assertEquals(200, r.getDouble("tac"), 0);
        // trimix in the tank, nitrox wanted: empty the tank, then fill from zero
        r = blend(50, 0.21, 0.35, 200, 0.32, 0);
        assertTrue(r.getBoolean("bleed"));
        // A bld of 0 means the tank is emptied, and then 28 + 172 fills it from 0 to 200.
        assertEquals(0, r.getDouble("bld"), 0);
        assertEquals(28, r.getDouble("o2r"), 0);
        assertEquals(172, r.getDouble("ar"), 0);
        assertEquals(0, r.getDouble("hec"), 0);
    }

    @Test
    public void checkInputErrorNamesTheWrongGas() {
        // Each case has exactly one bad gas, so the toast names it: a wanted gas of 0 + 0, a tank
        // gas of 0.80 + 0.30 = 110 %, and a top-up oxygen of 0. A true return means an error was
        // found.
        assertTrue(mix(0, 0.21, 0, 200, 0, 0, 0.21).checkInputError(RuntimeEnvironment.getApplication()));
        assertEquals("Wanted gas: oxygen and helium must total more than 0 and at most 100 %.", ShadowToast.getTextOfLatestToast());
        assertTrue(mix(0, 0.80, 0.30, 200, 0.32, 0, 0.21).checkInputError(RuntimeEnvironment.getApplication()));
        assertEquals("Gas in the tank: oxygen and helium must total more than 0 and at most 100 %.", ShadowToast.getTextOfLatestToast());
        assertTrue(mix(0, 0.21, 0, 200, 0.32, 0, 0).checkInputError(RuntimeEnvironment.getApplication()));
        assertEquals("Top-up gas: oxygen must be more than 0 and at most 100 %.", ShadowToast.getTextOfLatestToast());
    }
}
