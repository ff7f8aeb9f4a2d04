/*
 * Dive time calculator. The fragment labels its fields for the stored unit system and refills them
 * from the last saved inputs. On a button tap it computes how many minutes the usable gas lasts at
 * the entered depth. setUnits stores the unit system in a static field that diveTime reads. Each
 * time all inputs parse, the six values are saved under "divetime" and restored in the same order
 * when the screen opens again.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Divetime extends Fragment {
    /**
     * Static, set by setUnits when the view is created; diveTime tests it for "imperial".
     */
    private static String units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_divetime, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button divetimeBtn = getView().findViewById(R.id.btnDivetimeCalc);

        divetimeBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diveTime();
            }
        } );

        // Runs before any tap can reach diveTime, so units is already set when the calculation
        // reads it.
        setUnits();
        setMemory();
    }

    /**
     * Restores inputs in the order diveTime saves them: tank, max pressure, pressure, reserve,
     * depth, SAC. It needs at least six saved entries.
     */
    private void setMemory() {
        DataMan getLib = new DataMan();
        String[] values = getLib.getMemory(getActivity().getApplicationContext(), "divetime");

        TextView divetimePressure = getView().findViewById(R.id.edtDivetimePressure);
        TextView divetimeMaxPressure = getView().findViewById(R.id.edtDivetimeMaxPressure);
        TextView divetimeTank = getView().findViewById(R.id.edtDivetimeTank);
        TextView divetimeSAC = getView().findViewById(R.id.edtDivetimeSAC);
        TextView divetimeDepth = getView().findViewById(R.id.edtDivetimeDepth);
        TextView divetimeSafety = getView().findViewById(R.id.edtDivetimeReserve);

        // The "empty" sentinel from getMemory means nothing was saved yet, so the layout's
        // defaults stay.
        if (!values[0].equals("empty")) {
            divetimeTank.setText(values[0]);
            divetimeMaxPressure.setText(values[1]);
            divetimePressure.setText(values[2]);
            divetimeSafety.setText(values[3]);
            divetimeDepth.setText(values[4]);
            divetimeSAC.setText(values[5]);
        }
    }

    public void diveTime() {
        TextView divetimeResult = getView().findViewById(R.id.txtDivetimeResult);
        TextView divetimePressure = getView().findViewById(R.id.edtDivetimePressure);
        TextView divetimeMaxPressure = getView().findViewById(R.id.edtDivetimeMaxPressure);
        TextView divetimeTank = getView().findViewById(R.id.edtDivetimeTank);
        TextView divetimeSAC = getView().findViewById(R.id.edtDivetimeSAC);
        TextView divetimeDepth= getView().findViewById(R.id.edtDivetimeDepth);
        TextView divetimeSafety= getView().findViewById(R.id.edtDivetimeReserve);

        Double rValue = 0.00;
        Double valDepth = 0.00;
        Double sacValue = 0.00;
        Double impCoeff = 10.00;
        Double zeroDepth = 1.00;
        Double valTank = 0.00;
        Integer valMaxPressure = 0;
        Integer valPressure = 0;
        Integer valTankSafety = 0;

        // If any field isn't a number, the error text is shown and the method stops before
        // anything is saved. The three pressure fields must be whole numbers.
        try {
            valTank = Double.parseDouble(divetimeTank.getText().toString());
            valMaxPressure = Integer.parseInt(divetimeMaxPressure.getText().toString());
            valPressure = Integer.parseInt(divetimePressure.getText().toString());
            valTankSafety = Integer.parseInt(divetimeSafety.getText().toString());
            valDepth = Double.parseDouble(divetimeDepth.getText().toString());
            sacValue = Double.parseDouble(divetimeSAC.getText().toString());
        }     catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            divetimeResult.setText(R.string.txt_error);
            return;
        }

        // Saved from the parsed values, so a tank entered as "12" is restored as "12.0".
        String[] memory = {"","","","","",""};
        memory[0] = Double.toString(valTank);
        memory[1] = Integer.toString(valMaxPressure);
        memory[2] = Integer.toString(valPressure);
        memory[3] = Integer.toString(valTankSafety);
        memory[4] = Double.toString(valDepth);
        memory[5] = Double.toString(sacValue);

        // Metric example: 12 l tank, 200 bar, 50 bar reserve, 20 l/min SAC and 20 m give 12 × 150
        // / 20 / (20/10 + 1) = 30 min. Imperial example: 80 cf tank rated 3000 psi, 3000 psi, 500
        // reserve, 0.5 cf/min and 66 ft give 80/3000 × 2500 / 0.5 / (66/33 + 1) ≈ 44.4 min.
        try {
            // In imperial mode the tank size becomes gas per psi by dividing by the rated
            // pressure. Depth is scaled by 33 instead of 10 to give ambient pressure in
            // atmospheres.
            if ( units.equals("imperial") ) {
                impCoeff = 33.00;
                valTank /= valMaxPressure;
            }

            // usable gas divided by the gas consumption at the ambient pressure of the given depth
            rValue = valTank * ((double) valPressure - valTankSafety) / sacValue / (valDepth / impCoeff + zeroDepth);
        }     catch(Exception e) {
        }


        // Results below 0 or above 999 minutes show the error text, e.g. when the reserve exceeds
        // the pressure. The inputs are still saved below.
        if ((rValue < 0) | (rValue > 999)){
            divetimeResult.setText(R.string.txt_error);
        } else {
            // Rounded to one decimal, e.g. 44.444 becomes 444 and then 44.4.
            divetimeResult.setText(Math.round(rValue * 10) / 10d + " " + getText(R.string.divetime_mins));
        }

        DataMan setLib = new DataMan();
        setLib.setMemory(getActivity().getApplicationContext(), "divetime", memory);

    }

    /**
     * Reads the unit system and sets each unit label through getImperial, e.g. "Bar" becomes "Psi"
     * and "m" becomes "ft" in imperial mode.
     */
    private void setUnits() {
        DataMan getLib = new DataMan();

        units = getLib.getUnits(getActivity().getApplicationContext());
        TextView divetime1 = getView().findViewById(R.id.txtDivetime_u1);
        TextView divetime2 = getView().findViewById(R.id.txtDivetime_u2);
        TextView divetime3 = getView().findViewById(R.id.txtDivetime_u3);
        TextView divetime4 = getView().findViewById(R.id.txtDivetime_u4);
        TextView divetime5 = getView().findViewById(R.id.txtDivetime_u5);
        TextView divetime6 = getView().findViewById(R.id.txtDivetime_u6);
        TextView divetimeMaxPressureLabel = getView().findViewById(R.id.txtDivetimeTankMaxpressure);
        TextView divetimeMaxPressure = getView().findViewById(R.id.edtDivetimeMaxPressure);

        divetime1.setText(LanguageHelper.getImperial(units, "l"));
        divetime2.setText(LanguageHelper.getImperial(units, "Bar"));
        divetime3.setText(LanguageHelper.getImperial(units, "Bar"));
        divetime4.setText(LanguageHelper.getImperial(units, "Bar"));
        divetime5.setText(LanguageHelper.getImperial(units, "m"));
        divetime6.setText(LanguageHelper.getImperial(units, "l/min."));

        // The rated-pressure field and its labels are made visible in imperial mode, where the
        // calculation divides by that value.
        if (units.equals("imperial")) {
            divetime2.setVisibility(View.VISIBLE);
            divetimeMaxPressureLabel.setVisibility(View.VISIBLE);
            divetimeMaxPressure.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a default ad request and loads it into this fragment's ad view.
     */
    private void showAds() {
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

}
