/*
 * Tests that the interface language follows the saved setting after the restart Settings causes,
 * and that a first run on a German device uses German.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LanguageTest extends AppTest {

    @Test
    public void savingCzechRestartsTheAppInCzech() {
        start();
        nav(R.id.menu_settings);
        choose(R.id.spinner_lang, 1);
        click(R.id.btnSaveAll);
        // Saving restarts the activity, so the assertions run on the new instance.
        restart();
        assertEquals("Potápěčská kalkulačka", title());
        nav(R.id.menu_air);
        assertEquals("Vypočítat", text(R.id.btnDivetimeCalc));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void firstRunOnAGermanDeviceSpeaksGerman() {
        start();
        assertEquals("de", new DataMan().getLang(ctx));
        assertEquals("Tauchrechner", title());
        nav(R.id.menu_weight);
        assertEquals("Berechnen", text(R.id.btnWeightCalc));
    }
}
