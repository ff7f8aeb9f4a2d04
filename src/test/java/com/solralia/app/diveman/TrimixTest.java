/*
 * Robolectric tests of the Trimix screen: equivalent narcotic depth, and best mix with the
 * swTrimixNarco switch off and on. They also check the warning shown for the deeper mix, and the
 * Error results for too much helium, an empty depth, a ppO2 above 1.6 and EAD values that give no
 * usable mix.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TrimixTest extends AppTest {

    @Test
    public void equivalentNarcoticDepth() {
        start();
        nav(R.id.menu_trimix);
        type(R.id.edtTrimixENDDepth, "60");
        type(R.id.edtTrimixENDHe, "50");
        click(R.id.btnTrimixENDCalc);
        assertEquals("25.0 m", text(R.id.txtTrimixENDResult));
    }

    @Test
    public void bestMixWithTheNarcoticOxygenSwitchAndHypoxicWarning() {
        start();
        nav(R.id.menu_trimix);
        tab(1);
        type(R.id.edtTrimixBestmixDepth, "60");
        type(R.id.edtTrimixBestmixPPO, "1.4");
        type(R.id.edtTrimixBestmixEAD, "30");
        click(R.id.btnTrimixMixCalc);
        // Each result's three parts add up to 100, for example 20 + 35 + 45.
        assertEquals("20 | 35 | 45", text(R.id.txtTrimixMixResult));
        assertEquals(View.GONE, a.findViewById(R.id.txtTrimixBestmixWarning).getVisibility());
        ((Switch) a.findViewById(R.id.swTrimixNarco)).performClick();
        assertEquals("20 | 43 | 37", text(R.id.txtTrimixMixResult));
        type(R.id.edtTrimixBestmixDepth, "90");
        click(R.id.btnTrimixMixCalc);
        assertEquals("14 | 60 | 26", text(R.id.txtTrimixMixResult));
        // The deeper mix shows the warning, which stays hidden for the 60 depth mix.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtTrimixBestmixWarning).getVisibility());
    }

    @Test
    public void wrongInputsGiveErrors() {
        start();
        nav(R.id.menu_trimix);
        type(R.id.edtTrimixENDHe, "110");
        click(R.id.btnTrimixENDCalc);
        assertEquals("Error", text(R.id.txtTrimixENDResult));
        assertEquals("Too much helium for this depth.", ShadowToast.getTextOfLatestToast());
        // An empty depth with a valid helium of 50 still gives Error.
        type(R.id.edtTrimixENDDepth, "");
        type(R.id.edtTrimixENDHe, "50");
        click(R.id.btnTrimixENDCalc);
        assertEquals("Error", text(R.id.txtTrimixENDResult));
        tab(1);
        type(R.id.edtTrimixBestmixPPO, "1.7");
        click(R.id.btnTrimixMixCalc);
        assertEquals("Error", text(R.id.txtTrimixMixResult));
        type(R.id.edtTrimixBestmixPPO, "1.4");
        // An EAD of 70 at a depth of 60 gives no usable mix.
        type(R.id.edtTrimixBestmixEAD, "70");
        click(R.id.btnTrimixMixCalc);
        assertEquals("Error", text(R.id.txtTrimixMixResult));
        assertEquals("These values give no usable mix.", ShadowToast.getTextOfLatestToast());
        // A depth of 10 with an EAD of 10 also gives Error.
        type(R.id.edtTrimixBestmixDepth, "10");
        type(R.id.edtTrimixBestmixEAD, "10");
        click(R.id.btnTrimixMixCalc);
        assertEquals("Error", text(R.id.txtTrimixMixResult));
    }
}
