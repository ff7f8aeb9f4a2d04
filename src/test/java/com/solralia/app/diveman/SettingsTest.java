/*
 * Tests that Settings saves units and prices, restarts the app, and shows the saved values again.
 * Also tests that pressing remove-ads leaves the pro flag unset when no store is found.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;

public class SettingsTest extends AppTest {

    @Test
    public void imperialUnitsAndPricesAreSavedAndRestartTheApp() {
        start();
        nav(R.id.menu_settings);
        // In this test, units spinner position 0 gives imperial, as the ft label after the restart
        // shows.
        choose(R.id.spinner_units, 0);
        ((Switch) a.findViewById(R.id.swPrice)).setChecked(true);
        type(R.id.edtCurrency, "USD");
        type(R.id.edtPriceAir, "5");
        click(R.id.btnSaveAll);
        // Saving finishes the current activity, and restart follows the Intent it started.
        assertTrue(a.isFinishing());
        restart();

        nav(R.id.menu_nitrox);
        tab(1);
        assertEquals("ft", text(R.id.txtNitroxEad_u1));
        type(R.id.edtNitroxEadDepth, "99");
        type(R.id.edtNitroxEadO2, "32");
        click(R.id.btnNitroxEADCalc);
        assertEquals("80.6 ft", text(R.id.txtNitroxEADResult));

        nav(R.id.menu_settings);
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_units)).getSelectedItemPosition());
        assertTrue(((Switch) a.findViewById(R.id.swPrice)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_price_settings).getVisibility());
        assertEquals("USD", text(R.id.edtCurrency));
        // The price comes back as a decimal: 5 is shown as 5.0.
        assertEquals("5.0", text(R.id.edtPriceAir));
    }

    @Test
    public void removeAdsFindsNoStoreAndStaysUnpaid() {
        start();
        nav(R.id.menu_settings);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnRemoveAds).getVisibility());
        click(R.id.btnRemoveAds);
        assertFalse(new DataMan().isPro(ctx));
    }
}
