/*
 * Checks that each calculator shows its last input again: type a value, calculate, leave for Home,
 * come back and read the field.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MemoryTest extends AppTest {

    @Test
    public void eachCalculatorShowsItsLastInputsAgain() {
        // Each row holds a drawer item, a tab position (0 means stay on the first page), an input
        // field and a calculate button; typed and shown line up with the rows.
        int[][] screens = {
                {R.id.menu_air, 0, R.id.edtDivetimeTank, R.id.btnDivetimeCalc},
                {R.id.menu_air, 1, R.id.edtSACDivetime, R.id.btnSACCalc},
                {R.id.menu_air, 2, R.id.edtRBasc, R.id.btnRBCalc},
                {R.id.menu_nitrox, 0, R.id.edtNitroxModPPO2, R.id.btnNitroxMODCalc},
                {R.id.menu_nitrox, 1, R.id.edtNitroxEadDepth, R.id.btnNitroxEADCalc},
                {R.id.menu_nitrox, 2, R.id.edtNitroxMixDepth, R.id.btnNitroxMixCalc},
                {R.id.menu_trimix, 0, R.id.edtTrimixENDDepth, R.id.btnTrimixENDCalc},
                {R.id.menu_trimix, 1, R.id.edtTrimixBestmixEAD, R.id.btnTrimixMixCalc},
                {R.id.menu_weight, 0, R.id.edtWeightWeight, R.id.btnWeightCalc},
                {R.id.menu_blender, 0, R.id.txtBlenderTankA, R.id.btnBlend},
                {R.id.menu_blender, 0, R.id.txtBlenderO2A, R.id.btnBlend},
        };
        String[] typed = {"15", "45", "4", "1.3", "25", "25", "50", "25", "75", "180", "29"};
        // Some fields come back reformatted as decimals, such as 15 as 15.0 and 75 as 75.0, while
        // the others come back as typed.
        String[] shown = {"15.0", "45", "4", "1.3", "25", "25", "50", "25", "75.0", "180", "29"};
        start();
        for (int i = 0; i < screens.length; i++) {
            nav(screens[i][0]);
            // The tab step is skipped for position 0, the page a pager opens on.
            if (screens[i][1] > 0) tab(screens[i][1]);
            type(screens[i][2], typed[i]);
            click(screens[i][3]);
            nav(R.id.menu_home);
            nav(screens[i][0]);
            if (screens[i][1] > 0) tab(screens[i][1]);
            assertEquals(shown[i], text(screens[i][2]));
        }
    }
}
