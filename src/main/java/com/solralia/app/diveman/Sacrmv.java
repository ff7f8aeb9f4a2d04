/*
 * Works out consumption from a logged dive: gas used as pressure, dive time, depth and cylinder
 * size give a surface volume rate and a surface pressure rate. onViewCreated wires the button to
 * sacCalc, then setUnits stores the unit setting in the static units field and sets the five unit
 * labels; for imperial units it also shows the rated-pressure field. setMemory then refills the
 * inputs from the "sac" slot. sacCalc writes the pressure rate to the SAC view and the volume rate
 * to the RMV view, then saves the inputs back to the same slot.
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

public class Sacrmv extends Fragment {
    /**
     * Static and shared by all instances; setUnits sets it before sacCalc can read it.
     */
    private static String units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LanguageHelper.forceLocale(getContext());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sacrmv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button btnsaccalc = getView().findViewById(R.id.btnSACCalc);

        btnsaccalc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sacCalc();
            }
        });

        setUnits();
        setMemory();
    }


    private void setUnits() {

        units =  new DataMan().getUnits(getActivity().getApplicationContext());

        TextView txtSACunits1 = getView().findViewById(R.id.txtSAC_u1);
        TextView txtSACunits2 = getView().findViewById(R.id.txtSAC_u2);
        TextView txtSACunits3 = getView().findViewById(R.id.txtSAC_u3);
        TextView txtSACunits4 = getView().findViewById(R.id.txtSAC_u4);
        TextView txtSACunits5 = getView().findViewById(R.id.txtSAC_u5);
        TextView edtSACTankMax = getView().findViewById(R.id.edtSACTankMax);
        TextView txtSACTankMaxPressure = getView().findViewById(R.id.txtSACTankMaxPressure);

        txtSACunits1.setText("min.");
        txtSACunits2.setText(LanguageHelper.getImperial(units, "m"));
        txtSACunits3.setText(LanguageHelper.getImperial(units, "Bar"));
        txtSACunits4.setText(LanguageHelper.getImperial(units, "l"));
        txtSACunits5.setText(LanguageHelper.getImperial(units, "Bar"));

        // Imperial needs the cylinder's rated pressure to turn its size into volume per pressure
        // unit, so that field and its labels are shown only then.
        if (units.equals("imperial")) {
            txtSACunits5.setVisibility(View.VISIBLE);
            edtSACTankMax.setVisibility(View.VISIBLE);
            txtSACTankMaxPressure.setVisibility(View.VISIBLE);
        }
    }

    private void setMemory() {

        String temp[];
        temp = new DataMan().getMemory(getActivity().getApplicationContext(), "sac");

        TextView divetime = getView().findViewById(R.id.edtSACDivetime);
        TextView depth = getView().findViewById(R.id.edtSACDepth);
        TextView gas = getView().findViewById(R.id.edtSACGas);
        TextView tank = getView().findViewById(R.id.edtSACTank);
        TextView edtsactankmax = getView().findViewById(R.id.edtSACTankMax);


        // Indices follow sacCalc's save order: time, depth, gas used, tank size, tank max
        // pressure.
        if (temp[0].equals("empty") == false){
            divetime.setText(temp[0]);
            depth.setText(temp[1]);
            gas.setText(temp[2]);
            tank.setText(temp[3]);
            edtsactankmax.setText(temp[4]);
        }

    }

    public void sacCalc() {

        //hier wird gerechnet

        TextView sac = getView().findViewById(R.id.txtSACResult);
        TextView rmv = getView().findViewById(R.id.txtRMVResult);

        TextView divetime = getView().findViewById(R.id.edtSACDivetime);
        TextView dive_depth = getView().findViewById(R.id.edtSACDepth);
        TextView pressure_log = getView().findViewById(R.id.edtSACGas);
        TextView tanksize = getView().findViewById(R.id.edtSACTank);
        TextView tankmaxpressure = getView().findViewById(R.id.edtSACTankMax);

        int itime = 0;
        double ddepth = 0;
        int pres_log = 0;
        double tCap = 0;
        int tCap_max = 0;

        double v = 0;
        double res = 0;


        // A field that fails to parse shows the error and keeps the saved inputs.
        try {
            itime = Integer.parseInt(divetime.getText().toString());
            ddepth = Double.parseDouble(dive_depth.getText().toString());
            pres_log = Integer.parseInt(pressure_log.getText().toString());
            tCap = Double.parseDouble(tanksize.getText().toString());
            // Time, gas used and tank max are parsed as integers, so a decimal in any of them
            // fails the parse; tank max must parse even for metric units.
            tCap_max = Integer.parseInt(tankmaxpressure.getText().toString());
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            sac.setText(R.string.txt_error);
            rmv.setText(R.string.txt_error);
            return;
        }

        //Werte speichern
        String[] temp = {"", "", "", "", ""};
        temp[0] = Integer.toString(itime);
        temp[1] = Double.toString(ddepth);
        temp[2] = Integer.toString(pres_log);
        temp[3] = Double.toString(tCap);
        temp[4] = Integer.toString(tCap_max);

        //Berechnungen durchführen
        try {
            if (units.equals("imperial")) {
                tCap = tCap / tCap_max;
                // Imperial: pressure used per minute, divided by the ambient factor depth / 33 +
                // 1, times capacity per pressure unit. Example: 1500 used in 50 min at 66 ft with
                // 80 over 3000: 1500 / 50 / 3 * 0.02667 = 0.2667 per minute.
                res = pres_log / (double)itime / (ddepth / 33 + 1) * tCap;
            } else {
                // Metric: litres used (bar times litres) per minute, divided by absolute pressure
                // in bar. Example: 100 bar from 12 l in 50 min at 20 m: 1200 / 50 / 3 = 8 l/min.
                res = (pres_log * tCap) / (double)itime / ((ddepth + 10) / 10);
            }
            // Dividing the volume rate by the cylinder's volume per pressure unit gives the
            // pressure rate: 8 / 12 = 0.667 for metric, and 0.2667 / 0.02667 = 10 for imperial.
            v = res / tCap;
        } catch (Exception e) {
            // Any exception in the block zeroes both results.
            v = 0;
            res = 0;
        }


        //Ergebnis anzeigen
        if ((res < 0) | (res > 99) | (v > 999)) {
            // Either result out of range marks both views as errors: a volume rate below 0 or
            // above 99, or a pressure rate above 999.
            sac.setText(R.string.txt_error);
            rmv.setText(R.string.txt_error);
        } else {
            // Both values keep two decimals by rounding value * 100: 0.6667 becomes 67 and shows
            // as 0.67, and 8 shows as 8.0.
            v = Math.round(v * 100);
            sac.setText((v / 100) + " " + LanguageHelper.getImperial(units, "Bar/min."));
            res = Math.round(res * 100);
            rmv.setText((res / 100) + " " + LanguageHelper.getImperial(units, "l/min."));
        }

        //Daten sichern
        new DataMan().setMemory(getActivity().getApplicationContext(), "sac", temp);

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
