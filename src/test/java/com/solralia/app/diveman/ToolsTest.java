/*
 * Robolectric tests of the Converter, Weight, Glossary and About screens. They convert a unit pair
 * and its reverse, and change suit, tank, experience and water one at a time while checking the
 * weight result. They also read the first words of the two text screens.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class ToolsTest extends AppTest {

    @Test
    public void converterPairAndItsReverse() {
        start();
        nav(R.id.menu_converter);
        // Spinner entry 0 converts psi to bar and entry 1 the reverse, as the result texts show.
        choose(R.id.convSpinner, 0);
        type(R.id.convValue, "3000");
        click(R.id.btnConvert);
        assertEquals("3000.0 psi is", text(R.id.txtConvResultTxt));
        assertEquals("206.84 bar", text(R.id.convResult));
        choose(R.id.convSpinner, 1);
        type(R.id.convValue, "200");
        click(R.id.btnConvert);
        assertEquals("2900.75 psi", text(R.id.convResult));
        // A negative value gives Error.
        type(R.id.convValue, "-5");
        click(R.id.btnConvert);
        assertEquals("Error", text(R.id.convResult));
    }

    @Test
    public void weightFollowsSuitTankExperienceAndWater() {
        start();
        nav(R.id.menu_weight);
        type(R.id.edtWeightWeight, "80");
        choose(R.id.weight_suit, 3);
        // Each choice stays set, so every later result reflects all the choices made so far.
        click(R.id.btnWeightCalc);
        assertEquals("12.0 kg", text(R.id.txtWeightResult));
        choose(R.id.weight_tank, 5);
        click(R.id.btnWeightCalc);
        assertEquals("9.5 kg", text(R.id.txtWeightResult));
        choose(R.id.weight_exp, 3);
        click(R.id.btnWeightCalc);
        assertEquals("7.5 kg", text(R.id.txtWeightResult));
        choose(R.id.weight_water, 1);
        click(R.id.btnWeightCalc);
        assertEquals("10.0 kg", text(R.id.txtWeightResult));
    }

    @Test
    public void glossaryAndAboutShowTheirText() {
        start();
        nav(R.id.menu_glossary);
        assertTrue(shown(screen().getView()).startsWith("SAC: surface air consumption"));
        // Back returns to Home, where About is a button.
        a.onBackPressed();
        idle();
        tap("About");
        assertEquals("About", title());
        assertTrue(shown(screen().getView()).startsWith("Dive calculator: dive time"));
    }

    /**
     * Expects the screen's root to be a ViewGroup whose first child is the TextView holding the
     * text.
     */
    private static String shown(View scroll) {
        return ((TextView) ((ViewGroup) scroll).getChildAt(0)).getText().toString();
    }
}
