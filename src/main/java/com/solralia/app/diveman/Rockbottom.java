/*
 * Computes a reserve pressure from average depth, surface consumption rate, ascent time and
 * cylinder size. Surface consumption is scaled by 1.5 and by ambient pressure, doubled, multiplied
 * by the ascent minutes, and divided by the cylinder's volume per pressure unit. onViewCreated
 * wires the button to rbCalc, then setUnits fills the unit labels, and for imperial units also
 * shows the rated-pressure field. After that, setMemory refills all five inputs from the
 * "rockbottom" slot. The static units field that setUnits sets decides which formula rbCalc uses.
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

public class Rockbottom extends Fragment {
    /**
     * Static and shared by all instances; rbCalc reads it, so setUnits must have run first.
     */
    private static String units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LanguageHelper.forceLocale(getContext());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rockbottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button btnrockbottom = getView().findViewById(R.id.btnRBCalc);

        btnrockbottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rbCalc();
            }
        });

        setUnits();
        setMemory();
    }


    public void rbCalc() {

        TextView result = getView().findViewById(R.id.txtRBResult);

        TextView avg = getView().findViewById(R.id.edtRBavg);
        TextView SAC = getView().findViewById(R.id.edtRBSAC);
        TextView asc = getView().findViewById(R.id.edtRBasc);
        TextView tank = getView().findViewById(R.id.edtRBtank);
        TextView tankmax = getView().findViewById(R.id.edtRBtankmax);

        double dAvg = 0;
        double dSAC = 0;
        int iAsc = 0;
        double dTank = 0;
        int iTankmax = 1;
        double v = 0;

        // A field that fails to parse shows the error and keeps the saved inputs.
        try {
            dAvg = Double.parseDouble(avg.getText().toString());
            dSAC = Double.parseDouble(SAC.getText().toString());
            iAsc = Integer.parseInt(asc.getText().toString());
            dTank = Double.parseDouble(tank.getText().toString());
            // All five fields must parse in either unit system, even though the metric formula
            // never uses the tank max pressure.
            iTankmax = Integer.parseInt(tankmax.getText().toString());
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            result.setText(R.string.txt_error);
            return;
        }


        //Werte speichern
        String[] temp = {"", "", "", "", ""};
        // Saved in the order setMemory restores them: depth, SAC, ascent time, tank size, tank max
        // pressure.
        temp[0] = Double.toString(dAvg);
        temp[1] = Double.toString(dSAC);
        temp[2] = Integer.toString(iAsc);
        temp[3] = Double.toString(dTank);
        temp[4] = Integer.toString(iTankmax);

        //Ergebnis berechnen
        try {
            if (units.equals("imperial")) {
                // In imperial units the cylinder size is divided by its rated pressure to get
                // capacity per pressure unit. Example: 66 ft, SAC 0.5, 5 min, 80 over 3000: 1.5 *
                // 0.5 * 3 * 2 * 5 = 22.5, divided by 0.02667 gives 843.75.
                dTank = dTank / iTankmax;
                v = (((1.5 * dSAC * ((dAvg / 33) + 1)) * 2) * iAsc) / dTank;
            } else {
                // Metric uses 10 m per bar of ambient pressure, and the cylinder's litres serve
                // directly as litres per bar. Example: 20 m, 20 l/min, 5 min, 12 l: 1.5 * 20 * 3 *
                // 2 * 5 = 900, and 900 / 12 = 75.
                v = (((1.5 * dSAC * ((dAvg / 10) + 1)) * 2) * iAsc) / dTank;
            }
        } catch (Exception e) {
            // Any exception in the block leaves a result of 0.
            v = 0;
        }


        //Ergebnis anzeigen
        if ((v < 0) | (v > 9999)) {
            // A result below 0 or above 9999 gives the error text instead of a number.
            result.setText(R.string.txt_error);

        } else {
            // Math.round returns a long, and the cast to double makes it print with a trailing .0,
            // so 843.75 shows as 844.0 followed by the pressure unit label.
            result.setText((double) Math.round(v) + " " + LanguageHelper.getImperial(units, "Bar"));
        }

        //Daten speichern
        new DataMan().setMemory(getActivity().getApplicationContext(), "rockbottom", temp);
    }


    private void setMemory() {

        String temp[];
        temp = new DataMan().getMemory(getActivity().getApplicationContext(), "rockbottom");

        TextView avg = getView().findViewById(R.id.edtRBavg);
        TextView SAC = getView().findViewById(R.id.edtRBSAC);
        TextView asc = getView().findViewById(R.id.edtRBasc);
        TextView tank = getView().findViewById(R.id.edtRBtank);
        TextView tankmax = getView().findViewById(R.id.edtRBtankmax);

        // Applied only when the first stored entry is not the "empty" marker; all five entries are
        // then copied into their fields by index.
        if (temp[0].equals("empty") == false){
            avg.setText(temp[0]);
            SAC.setText(temp[1]);
            asc.setText(temp[2]);
            tank.setText(temp[3]);
            tankmax.setText(temp[4]);
        }

    }


    private void setUnits() {

        units =  new DataMan().getUnits(getActivity().getApplicationContext());

        TextView txtrbunits1 = getView().findViewById(R.id.txtRB_u1);
        TextView txtrbunits2 = getView().findViewById(R.id.txtRB_u2);
        TextView txtrbunits3 = getView().findViewById(R.id.txtRB_u3);
        TextView txtrbunits4 = getView().findViewById(R.id.txtRB_u4);
        TextView txtrbunits5 = getView().findViewById(R.id.txtRB_u5);

        TextView txtrbcyclindermax = getView().findViewById(R.id.txtRBcylindermax);
        TextView edtrbtankmax = getView().findViewById(R.id.edtRBtankmax);

        txtrbunits1.setText(LanguageHelper.getImperial(units, "m"));
        txtrbunits2.setText(LanguageHelper.getImperial(units, "l/min."));
        txtrbunits3.setText("min.");
        txtrbunits4.setText(LanguageHelper.getImperial(units, "l"));
        txtrbunits5.setText(LanguageHelper.getImperial(units, "Bar"));

        // The imperial formula needs the rated pressure, so its label, field and unit text are
        // made visible only in that case.
        if (units.equals("imperial")) {
            txtrbunits5.setVisibility(View.VISIBLE);
            txtrbcyclindermax.setVisibility(View.VISIBLE);
            edtrbtankmax.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Builds a default AdRequest and loads it into the layout's adView.
     */
    private void showAds() {

        AdView adView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }



}
