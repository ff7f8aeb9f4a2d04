/*
 * Robolectric tests of the Air screen's three tabs: dive time in metric and imperial units, SAC
 * and RMV, and rock bottom. The last test checks that an empty or zero input gives the text Error.
 * Each calculation types its inputs, clicks the tab's calculate button and reads the result text.
 */
package com.solralia.app.diveman;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AirTest extends AppTest {

    @Test
    public void diveTimeInMetricAndImperial() {
        start();
        nav(R.id.menu_air);
        // Only some fields are typed, and the others keep whatever the page shows when it opens.
        type(R.id.edtDivetimeTank, "15");
        type(R.id.edtDivetimeDepth, "30");
        type(R.id.edtDivetimeSAC, "15");
        click(R.id.btnDivetimeCalc);
        assertEquals("37.5 min.", text(R.id.txtDivetimeResult));

        // Units are saved before a second start, so the new activity reads imperial, which the cf
        // unit label confirms.
        new DataMan().setUnits(ctx, "imperial");
        start();
        nav(R.id.menu_air);
        assertEquals("cf", text(R.id.txtDivetime_u1));
        type(R.id.edtDivetimeTank, "80");
        type(R.id.edtDivetimeMaxPressure, "3000");
        type(R.id.edtDivetimePressure, "3000");
        type(R.id.edtDivetimeReserve, "500");
        type(R.id.edtDivetimeDepth, "66");
        type(R.id.edtDivetimeSAC, "0.5");
        click(R.id.btnDivetimeCalc);
        assertEquals("44.4 min.", text(R.id.txtDivetimeResult));
    }

    @Test
    public void sacAndRmv() {
        start();
        nav(R.id.menu_air);
        tab(1);
        type(R.id.edtSACDivetime, "40");
        type(R.id.edtSACDepth, "20");
        type(R.id.edtSACGas, "120");
        type(R.id.edtSACTank, "12");
        click(R.id.btnSACCalc);
        assertEquals("1.0 Bar/min.", text(R.id.txtSACResult));
        assertEquals("12.0 l/min.", text(R.id.txtRMVResult));
    }

    @Test
    public void rockBottom() {
        start();
        nav(R.id.menu_air);
        tab(2);
        type(R.id.edtRBavg, "20");
        type(R.id.edtRBSAC, "20");
        type(R.id.edtRBasc, "5");
        type(R.id.edtRBtank, "12");
        click(R.id.btnRBCalc);
        assertEquals("75.0 Bar", text(R.id.txtRBResult));
    }

    @Test
    public void wrongInputsGiveAnError() {
        start();
        nav(R.id.menu_air);
        // One emptied field is enough to turn the result into Error.
        type(R.id.edtDivetimeSAC, "");
        click(R.id.btnDivetimeCalc);
        assertEquals("Error", text(R.id.txtDivetimeResult));
        tab(1);
        // A dive time of zero also gives Error.
        type(R.id.edtSACDivetime, "0");
        click(R.id.btnSACCalc);
        assertEquals("Error", text(R.id.txtSACResult));
        tab(2);
        // Emptying the tank field makes the rock bottom result Error.
        type(R.id.edtRBtank, "");
        click(R.id.btnRBCalc);
        assertEquals("Error", text(R.id.txtRBResult));
    }
}
