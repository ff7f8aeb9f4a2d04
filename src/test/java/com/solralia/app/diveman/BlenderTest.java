/*
 * Robolectric tests of the Blender screen and the BlenderGuide it opens. They cover a fill without
 * a bleed, a fill that needs a bleed, a mix that cannot be blended, and the prices shown once
 * pricing is switched on in Settings. Every case goes through blend. It types the tank's current
 * and wanted gas, fixes the tank volume at 12 and the top-up at 21, clicks Blend and checks that
 * the guide is on screen.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Switch;

import org.junit.Test;

public class BlenderTest extends AppTest {

    private void blend(String o2Now, String heNow, String barNow, String o2, String he, String bar) {
        nav(R.id.menu_blender);
        type(R.id.txtBlenderO2B, o2Now);
        type(R.id.txtBlenderHeB, heNow);
        type(R.id.txtBlenderTankB, barNow);
        type(R.id.txtBlenderO2A, o2);
        type(R.id.txtBlenderHeA, he);
        type(R.id.txtBlenderTankA, bar);
        type(R.id.txtBlenderTankV, "12");
        type(R.id.txtBlenderTopWith, "21");
        click(R.id.btnBlend);
        assertEquals(BlenderGuide.class, screen().getClass());
    }

    /**
     * Returns the raw visibility, which the tests compare with View.GONE or View.VISIBLE.
     */
    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void fillWithoutBleed() {
        start();
        blend("21", "0", "0", "32", "0", "200");
        // With no bleed the first step stays hidden and the fill becomes step 1.
        assertEquals(View.GONE, shown(R.id.txtBlenderS1));
        assertEquals("1. Fill", text(R.id.txtBlenderS2));
        // The steps add up to the wanted pressure (28 + 172 = 200), and the oxygen check is 32% of
        // 200, which is 64 Bar.
        assertEquals("Add oxygen: 28 Bar", text(R.id.txtBlenderO2Text));
        assertEquals(View.GONE, shown(R.id.txtBlenderHeText));
        assertEquals("Top up with air: 172 Bar", text(R.id.txtBlenderAirText));
        assertEquals("64 Bar (32%)", text(R.id.txtBlenderOxyCheck2));
        assertEquals("200 Bar", text(R.id.txtBlenderTankCheck2));
        assertEquals(View.GONE, shown(R.id.layout_blendprice));
    }

    @Test
    public void fillThatNeedsABleed() {
        start();
        blend("50", "0", "100", "32", "0", "200");
        // When a bleed is needed it becomes step 1 and the fill moves to step 2; from 76 Bar,
        // adding 124 Bar of air reaches 200.
        assertEquals("1. Bleed", text(R.id.txtBlenderS1));
        assertEquals("Bleed the tank down to 76 Bar", text(R.id.txtBlenderBleedText));
        assertEquals("2. Fill", text(R.id.txtBlenderS2));
        assertEquals("Top up with air: 124 Bar", text(R.id.txtBlenderAirText));
        assertEquals("200 Bar", text(R.id.txtBlenderTankCheck2));
    }

    @Test
    public void impossibleFillShowsTheError() {
        start();
        blend("21", "0", "0", "10", "0", "200");
        // The error text takes the place of the fill heading, and the gas steps are hidden.
        assertEquals("This mix cannot be blended.", text(R.id.txtBlenderS2));
        assertEquals(View.VISIBLE, shown(R.id.txtBlenderErrorText));
        assertEquals(View.GONE, shown(R.id.txtBlenderO2Text));
    }

    @Test
    public void pricesSwitchedOnInSettingsShowTheCosts() {
        start();
        nav(R.id.menu_settings);
        ((Switch) a.findViewById(R.id.swPrice)).setChecked(true);
        type(R.id.edtCurrency, "EUR");
        type(R.id.edtPriceAir, "0.05");
        type(R.id.edtPriceO2, "0.01");
        type(R.id.edtPriceHe, "0.03");
        click(R.id.btnSaveAll);
        start();
        blend("21", "0", "0", "32", "0", "200");
        assertEquals(View.VISIBLE, shown(R.id.layout_blendprice));
        // The total is the sum of the parts, 3.36 + 0.0 + 0.52 = 3.88, and helium costs nothing
        // because none is added.
        assertEquals("3.36 EUR", text(R.id.txtBlenderPriceO2));
        assertEquals("0.0 EUR", text(R.id.txtBlenderPriceHe));
        assertEquals("0.52 EUR", text(R.id.txtBlenderPriceAir));
        assertEquals("3.88 EUR", text(R.id.txtBlenderPriceTotal));
    }
}
