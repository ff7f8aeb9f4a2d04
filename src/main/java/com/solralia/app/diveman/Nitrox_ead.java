/*
 * Computes equivalent air depth for a nitrox mix from a depth and an oxygen percentage, shown in
 * metres or feet depending on the stored unit setting. onViewCreated wires the button to
 * calcNitroxEAD, then setUnits loads the unit setting into the static units field and labels the
 * depth, and setMemory refills both inputs from the "nitroxead" memory slot. Each calculation that
 * gets past parsing writes the inputs back to that slot, so the next view starts with them.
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

public class Nitrox_ead extends Fragment {

    /**
     * Shared by every instance of this class; setUnits sets it and calcNitroxEAD reads it, so it
     * must be loaded before the button is clicked.
     */
    private static String units;
    /**
     * Kept static so a new warning can cancel the one still on screen, even one raised by another
     * instance.
     */
    private static Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LanguageHelper.forceLocale(getContext());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nitrox_ead, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button btnnitroxead = getView().findViewById(R.id.btnNitroxEADCalc);

        btnnitroxead.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calcNitroxEAD();
            }
        });

        // setUnits runs before any click can reach calcNitroxEAD, so units is already set there.
        setUnits();
        setMemory();
    }


    private void setMemory() {

        String temp[];
        temp = new DataMan().getMemory(getActivity().getApplicationContext(), "nitroxead");

        TextView edtnitroxeaddepth = getView().findViewById(R.id.edtNitroxEadDepth);
        TextView edtnitroxeado2 = getView().findViewById(R.id.edtNitroxEadO2);

        // The slot is applied only when its first entry is not the "empty" marker; index 0 is
        // depth and index 1 is O2, the order calcNitroxEAD saves them in.
        if (temp[0].equals("empty") == false){
            edtnitroxeaddepth.setText(temp[0]);
            edtnitroxeado2.setText(temp[1]);
        }

    }





    public void calcNitroxEAD() {

        TextView nitroxead = getView().findViewById(R.id.txtNitroxEADResult);

        TextView Depth = getView().findViewById(R.id.edtNitroxEadDepth);
        TextView O2 = getView().findViewById(R.id.edtNitroxEadO2);

        int iDepth = 0;
        double dO2 = 0;
        double v = 0;

        // A field that fails to parse shows the error and keeps the saved inputs.
        try {
            iDepth = Integer.parseInt(Depth.getText().toString());
            dO2 = Double.parseDouble(O2.getText().toString());
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            nitroxead.setText(R.string.txt_error);
            return;
        }

        //Werte speichern
        String[] temp = {"", ""};
        temp[0] = Integer.toString(iDepth);
        // The oxygen percentage is stored truncated to a whole number, so 32.5 is restored as 32.
        temp[1] = Integer.toString((int)dO2);

        try {
            // Surface pressure counts as 33 ft or 10 m of water: the absolute depth is scaled by
            // the nitrogen fraction over air's 0.79, and the surface is subtracted again. Example,
            // metric: 30 m at 32% gives 40 * 0.68 / 0.79 = 34.43, minus 10 = 24.43.
            if (units.equals("imperial")) {
                iDepth = iDepth + 33;
                v = (iDepth*((1-(dO2/100))/0.79)) - 33;
            } else {
                iDepth = iDepth + 10;
                v = (iDepth*((1-(dO2/100))/0.79)) - 10;
            }
        } catch (Exception e) {
            // If anything in the block throws, v falls back to 0.
            v = 0;
        }

        // A negative EAD shows the error text and a long warning toast, replacing any toast still
        // visible; for example 0 m at 32% gives 10 * 0.68 / 0.79 - 10 = -1.39.
        if (v < 0) {
            nitroxead.setText(R.string.txt_error);
            if (toast != null) {toast.cancel();}
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_ead_w1, Toast.LENGTH_LONG);
            toast.show();
        } else if (units.equals("imperial")) {
            // Rounding v * 10 and then dividing by 10 keeps one decimal: 24.43 becomes 244.3,
            // rounds to 244, and shows as 24.4.
            v = Math.round(v * 10);
            nitroxead.setText((v / 10) + " ft");
        } else {
            v = Math.round(v * 10);
            nitroxead.setText((v / 10) + " m");
        }


        // Runs after every branch above, including the negative-result error, so only a parse
        // failure skips saving.
        new DataMan().setMemory(getActivity().getApplicationContext(), "nitroxead", temp);


    }


    private void setUnits() {

        units =  new DataMan().getUnits(getActivity().getApplicationContext());

        TextView txtnitroxeadunits = getView().findViewById(R.id.txtNitroxEad_u1);


        txtnitroxeadunits.setText(LanguageHelper.getImperial(units, "m"));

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
