/*
 * Computes maximum operating depth for a nitrox mix from a target oxygen partial pressure and an
 * oxygen percentage. onViewCreated wires the button to calcNitroxMOD, then setUnits reads the unit
 * setting into the static units field and setMemory refills both inputs from the "nitroxmod" slot.
 * The depth is computed in metres and converted to feet only for display when units is "imperial".
 * Out-of-range inputs raise a toast through the shared static toast field, and two of these checks
 * force the result into the error range.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Nitrox_mod extends Fragment {
    /**
     * Static, so all instances share it; setUnits refreshes it each time a view is created, before
     * any click can reach calcNitroxMOD.
     */
    private static String units;
    private static Toast toast;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LanguageHelper.forceLocale(getContext());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nitrox_mod, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button btnnitroxmod = getView().findViewById(R.id.btnNitroxMODCalc);

        btnnitroxmod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calcNitroxMOD();
            }
        });

        setUnits();
        setMemory();
    }


    private void setMemory() {

        String temp[];
        temp = new DataMan().getMemory(getActivity().getApplicationContext(), "nitroxmod");

        TextView edtnitroxmodppo2 = getView().findViewById(R.id.edtNitroxModPPO2);
        TextView edtnitroxmodfo2 = getView().findViewById(R.id.edtNitroxModFO2);

        // Index 0 is PPO2 and index 1 is the O2 percentage, the order calcNitroxMOD saves them in;
        // nothing is filled in while the first entry is the "empty" marker.
        if (temp[0].equals("empty") == false){
            edtnitroxmodppo2.setText(temp[0]);
            edtnitroxmodfo2.setText(temp[1]);
        }

    }



    public void calcNitroxMOD() {

        TextView nitroxmod = getView().findViewById(R.id.txtNitroxMODResult);

        TextView PPO2 = getView().findViewById(R.id.edtNitroxModPPO2);
        TextView FO2 = getView().findViewById(R.id.edtNitroxModFO2);

        double DPPO2 = 0;
        double DFO2 = 0;
        double v = 0;

        try {
            DPPO2 = Double.parseDouble(PPO2.getText().toString());
            DFO2 = Double.parseDouble(FO2.getText().toString());
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            nitroxmod.setText(R.string.txt_error);
            return;
        }

        //Werte speichern
        String[] temp = {"", ""};
        temp[0] = Double.toString(DPPO2);
        // PPO2 keeps its decimals, but the O2 percentage is stored truncated, so 32.5 comes back
        // as 32.
        temp[1] = Integer.toString((int) DFO2);


        //Berechnungen durchführen
        v = ((DPPO2 / (DFO2 / 100)) - 1) * 10;

        //Meldungen bei nicht erwarteten Werten
        if ((DPPO2 < 0.16) | (v < 0)) {
            // A PPO2 below 0.16, or an O2 fraction above the PPO2 (0.3 at 32% gives 0.3 / 0.32 - 1
            // < 0), raises this warning but leaves v as it is, so a negative v still ends in the
            // error text.
            if (toast != null) {toast.cancel();}
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_mod_w1, Toast.LENGTH_LONG);
            toast.show();
        }
        // Above 1.6 the warning is shown and v is forced to 999, which is past the 500 limit
        // below, so the error text appears instead of a depth.
        if (DPPO2 > 1.6) {
            if (toast != null) {toast.cancel();}
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_mod_w2, Toast.LENGTH_LONG);
            toast.show();
            v = 999;
        }
        // An O2 percentage over 100 does the same with its own warning; each later check cancels
        // the toast from an earlier one, so only the last warning stays visible.
        if (DFO2 > 100) {
            if (toast != null) {toast.cancel();}
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_mod_w4, Toast.LENGTH_LONG);
            toast.show();
            v = 999;
        }


        //Ergebnis anzeigen
        if ((v < 0) ^ (v > 500)) {

            // v cannot be both below 0 and above 500, so the exclusive-or works as either; the 500
            // bound is in metres because it is checked before any conversion to feet.
            nitroxmod.setText(R.string.txt_error);

        } else if (units.equals("imperial")) {

            // The metre result is multiplied by 3.28084 feet per metre: 33.75 m becomes 110.73,
            // and rounding v * 10 shows it as 110.7 ft.
            v = Math.round(v * 3.28084 * 10);
            nitroxmod.setText((v / 10) + " ft");

        } else {

            // PPO2 over the O2 fraction gives absolute pressure, minus 1 for the surface, times 10
            // m per unit. Example: 1.4 at 32% gives (4.375 - 1) * 10 = 33.75, rounded to 338 and
            // shown as 33.8 m.
            v = Math.round(v * 10);
            nitroxmod.setText((v / 10) + " m");

        }

        //Worte im Speicher sichern
        new DataMan().setMemory(getActivity().getApplicationContext(), "nitroxmod", temp);

    }


    private void setUnits() {

        units =  new DataMan().getUnits(getActivity().getApplicationContext());

        TextView txtnitroxmodunits = getView().findViewById(R.id.txtNitroxMod_u1);

        txtnitroxmodunits.setText(LanguageHelper.getImperial(units, "ATA"));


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
