/*
 * Computes the best nitrox mix: the oxygen percentage whose partial pressure at the entered depth
 * equals the entered ppO2. onViewCreated wires the calculate button, then loads the unit system
 * and the last saved inputs. Each calculation parses both fields, converts feet to metres when
 * imperial units are set, validates, shows the percentage or an error and saves the inputs through
 * DataMan.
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

public class Nitrox_bestmix extends Fragment {

    /**
     * Static, so all instances share the last toast and can cancel it before showing a new one;
     * units is static too and is filled by setUnits.
     */
    private static Toast toast;
    private static String units;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_nitrox_bestmix, container, false);


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button btnCalc = getView().findViewById(R.id.btnNitroxMixCalc);
        btnCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNitroxBestmix();
            }
        });
        // calcNitroxBestmix reads units, so setUnits runs here, after the listener is attached but
        // before any tap can be handled.
        setUnits();
        setMemory();
    }

    private void setMemory(){
        DataMan dataMan = new DataMan();
        String[] memory = dataMan.getMemory(getActivity().getApplicationContext(),"nitroxmix");
        TextView txtDepth = getView().findViewById(R.id.edtNitroxMixDepth);
        TextView txtPPO = getView().findViewById(R.id.edtNitroxMixPPO);

        //ON FIRST LAUNCH SAVED DATA ARE EMPTY
        if(!memory[0].equals("empty")){
            // getMemory yields "empty" in slot 0 when nothing is stored; otherwise slot 0 holds
            // the depth and slot 1 the ppO2, the order calcNitroxBestmix writes them in.
            txtDepth.setText(memory[0]);
            txtPPO.setText(memory[1]);
        }
    }

    //****************************************************************************************************************************
    // NITROX BESTMIX CALCULATOR
    //****************************************************************************************************************************


    public void calcNitroxBestmix() {
        TextView txtResult = getView().findViewById(R.id.txtNitroxMixResult);
        TextView txtDepth = getView().findViewById(R.id.edtNitroxMixDepth);
        TextView txtPPO = getView().findViewById(R.id.edtNitroxMixPPO);
        double target_depth = 0;
        int entered_depth = 0;
        double ppO = 0;
        try {
            // A field that fails to parse shows the error and keeps the saved inputs.
            target_depth = Double.parseDouble(txtDepth.getText().toString());           //depth
            // depth as entered, before unit conversion
            entered_depth = (int) target_depth;
            // entered_depth was captured before this conversion, so memory keeps the user's units,
            // truncated by the int cast (30.7 is saved as 30).
            if (units.equals("imperial"))
                //imperial units
                target_depth *= 0.3048;                              //depth;
            ppO = Double.parseDouble(txtPPO.getText().toString());          //partial pressure of oxygen

        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            txtResult.setText(R.string.txt_error);
            return;
        }
        //BACKUP CALCULATED INPUTS
        String[] memory = new String[]{"",""};
        memory[0]=Integer.toString(entered_depth);
        memory[1]=Double.toString(ppO);



        // The percentage is ppO2 divided by absolute pressure, with 10 m of water adding 1 ata to
        // the surface 1 ata. For example, 30 m at 1.4 gives 1.4/4*100 = 35, and 100 ft becomes
        // 30.48 m, giving 34.58.
        double result_temp = ppO / ((target_depth / 10.0) + 1) * 100.0;
        // This check runs before the range check, and exactly 1.6 passes it.
        if (ppO > 1.6) {
            txtResult.setText(R.string.txt_error);
            //invalid, partial pressure of oxygen is too high.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_mod_w2, Toast.LENGTH_LONG);
            toast.show();

        } else if (result_temp < 0 | result_temp > 100) {
            //invalid, resulting O2 fraction out of range

            txtResult.setText(R.string.txt_error);
            // Reached for negative inputs or shallow depths, e.g. 1.4 at 0 m gives 140.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_ead_w1, Toast.LENGTH_LONG);
            toast.show();

        } else {
            //valid results

            result_temp = Math.round(result_temp * 1);
            // Rounding keeps a double, so the text shows one decimal, e.g. 34.58 becomes "35.0%".
            result_temp = result_temp / 1;
            txtResult.setText(result_temp + "%");

        }
        // Store inputs in memory
        DataMan dataMan = new DataMan();
        // Inputs are saved after every parsed calculation, rejected ones included; only a parse
        // failure returns before this point.
        dataMan.setMemory(getActivity().getApplicationContext(),"nitroxmix",memory);
    }

    private void setUnits() {
        DataMan dataMan = new DataMan();
        units = dataMan.getUnits(getActivity().getApplicationContext());
        TextView txtMaxDepth_units = getView().findViewById(R.id.txtNitroxMix_u1);
        txtMaxDepth_units.setText(LanguageHelper.getImperial(units, "m"));
        TextView txtPPO_units = getView().findViewById(R.id.txtNitroxMix_u2);
        txtPPO_units.setText(LanguageHelper.getImperial(units, "ATA"));
    }

    private void showAds() {
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
