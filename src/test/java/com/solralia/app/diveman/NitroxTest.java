/*
 * Robolectric tests of the Nitrox screen's three tabs in metric units: maximum operating depth,
 * equivalent air depth and best mix. The last test checks the Error results and the toasts for a
 * ppO2 above 1.6, a zero depth and empty fields. The results carry their unit, and depths and
 * percentages are shown with one decimal.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NitroxTest extends AppTest {

    @Test
    public void maximumOperatingDepth() {
        start();
        nav(R.id.menu_nitrox);
        type(R.id.edtNitroxModPPO2, "1.4");
        type(R.id.edtNitroxModFO2, "32");
        click(R.id.btnNitroxMODCalc);
        assertEquals("33.8 m", text(R.id.txtNitroxMODResult));
    }

    @Test
    public void equivalentAirDepth() {
        start();
        nav(R.id.menu_nitrox);
        tab(1);
        type(R.id.edtNitroxEadDepth, "30");
        type(R.id.edtNitroxEadO2, "32");
        click(R.id.btnNitroxEADCalc);
        assertEquals("24.4 m", text(R.id.txtNitroxEADResult));
    }

    @Test
    public void bestMix() {
        start();
        nav(R.id.menu_nitrox);
        tab(2);
        type(R.id.edtNitroxMixDepth, "30");
        type(R.id.edtNitroxMixPPO, "1.4");
        click(R.id.btnNitroxMixCalc);
        assertEquals("35.0%", text(R.id.txtNitroxMixResult));
    }

    @Test
    public void wrongInputsGiveErrorsAndWarnings() {
        start();
        nav(R.id.menu_nitrox);
        type(R.id.edtNitroxModPPO2, "1.7");
        click(R.id.btnNitroxMODCalc);
        assertEquals("Error", text(R.id.txtNitroxMODResult));
        assertEquals("A ppO2 above 1.6 is dangerous!", ShadowToast.getTextOfLatestToast());
        tab(1);
        type(R.id.edtNitroxEadDepth, "0");
        click(R.id.btnNitroxEADCalc);
        assertEquals("Error", text(R.id.txtNitroxEADResult));
        assertEquals("These values give no usable mix.", ShadowToast.getTextOfLatestToast());
        // An empty depth also gives Error; no toast text is checked for it.
        type(R.id.edtNitroxEadDepth, "");
        click(R.id.btnNitroxEADCalc);
        assertEquals("Error", text(R.id.txtNitroxEADResult));
        tab(2);
        // A ppO2 of 1.7 gives Error on the best mix page too.
        type(R.id.edtNitroxMixPPO, "1.7");
        click(R.id.btnNitroxMixCalc);
        assertEquals("Error", text(R.id.txtNitroxMixResult));
        type(R.id.edtNitroxMixDepth, "");
        // The ppO2 is set back to 1.4, so the empty depth alone causes the Error.
        type(R.id.edtNitroxMixPPO, "1.4");
        click(R.id.btnNitroxMixCalc);
        assertEquals("Error", text(R.id.txtNitroxMixResult));
    }
}
