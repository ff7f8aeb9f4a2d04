/*
 * Works out trimix O2, He and N2 percentages for a target depth, a ppO2 limit and an equivalent
 * depth, and shows them after a series of checks. onViewCreated wires the calculate button and the
 * narcosis switch to calcTmxBestmix, loads the unit system into the static units field and
 * restores the last inputs from the "tmxbestmix" memory. setUnits must run before any calculation,
 * because calcTmxBestmix reads units. Each calculation whose inputs parse saves them back, even
 * when the result is an error.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Trimix_bestmix extends Fragment {

    /**
     * Static, so one toast is shared across instances; each new message cancels the previous one
     * before showing.
     */
    private static Toast toast;
    /**
     * Set by setUnits; calcTmxBestmix compares it with "imperial" to decide whether to convert
     * feet to metres.
     */
    private static String units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trimix_bestmix, container, false);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button btn = getView().findViewById(R.id.btnTrimixMixCalc);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calcTmxBestmix();
            }
        });

        Switch swNarco = getView().findViewById(R.id.swTrimixNarco);

        // Toggling the switch recalculates at once, so the result follows the narcosis mode
        // without pressing the button.
        swNarco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calcTmxBestmix();
            }
        });

        setUnits();
        setMemory();
    }

    private void resetResult() {

        TextView txtResult = getView().findViewById(R.id.txtTrimixMixResult);

        txtResult.setText("~~~~");
    }

    private void setMemory() {

        DataMan data = new DataMan();
        String memory_array[] = data.getMemory(getActivity().getApplicationContext(),"tmxbestmix");

        TextView edtDepth = getView().findViewById(R.id.edtTrimixBestmixDepth);
        TextView edtPPO = getView().findViewById(R.id.edtTrimixBestmixPPO);
        TextView edtEAD = getView().findViewById(R.id.edtTrimixBestmixEAD);

        // Index 0 "empty" means nothing was saved; otherwise indexes 0 to 2 hold depth, ppO2 and
        // EAD as written by calcTmxBestmix.
        if (!memory_array[0].equals("empty")) {
            edtDepth.setText(memory_array[0]);
            edtPPO.setText(memory_array[1]);
            edtEAD.setText(memory_array[2]);
        }
    }

    public void calcTmxBestmix() {

        TextView txtResult = getView().findViewById(R.id.txtTrimixMixResult);
        TextView txtDetail = getView().findViewById(R.id.txtTrimixMixDetail);
        TextView edtDepth = getView().findViewById(R.id.edtTrimixBestmixDepth);
        TextView edtPPO = getView().findViewById(R.id.edtTrimixBestmixPPO);
        TextView edtEAD = getView().findViewById(R.id.edtTrimixBestmixEAD);
        TextView txtWarning = getView().findViewById(R.id.txtTrimixBestmixWarning);
        Switch swNarco = getView().findViewById(R.id.swTrimixNarco);

        double depth = 0.0;
        double ppo = 0.0;
        double ead = 0.0;
        double fSo2 = 0.0;
        double o2 = 0.0;
        double fSn2= 0.0;
        double n2 = 0.0;
        int int_depth = 0;
        int int_ead = 0;
        int int_o2 = 0;
        int int_n2 = 0;
        boolean narco = false;
        String memory_array[] = {"","",""};

        // The integer depth and EAD are taken before the imperial conversion, so the saved inputs
        // stay in the user's units. A field that fails to parse shows the error and keeps the
        // saved inputs.
        try{

            depth = Double.parseDouble(edtDepth.getText().toString());

            ead = Double.parseDouble(edtEAD.getText().toString());

            narco = swNarco.isChecked();

            int_depth = (int) depth;

            int_ead = (int) ead;

            if (units.equals("imperial")){
                // Feet to metres at 0.3048, so the pressure formula below works in metres; ppO2 is
                // not converted.
                depth = (depth * 0.3048);
                ead = (ead * 0.3048);
            }

            ppo = Double.parseDouble(edtPPO.getText().toString());

        }
        catch (NumberFormatException e)
        {
            System.out.println("Could not parse " + e);
            txtResult.setText(R.string.txt_error);
            txtDetail.setText("O2 | He | N2");
            return;
        }

        memory_array[0] = Integer.toString(int_depth);
        memory_array[1] = Double.toString(ppo);
        memory_array[2] = Integer.toString(int_ead);

        // Absolute pressure in atmospheres at 10 m of water per atmosphere; 60 m gives 7.
        double ata = (depth / 10) + 1 ;
        // The O2 fraction is ppO2 divided by the absolute pressure.
        fSo2 = ppo / ata;

        // Switch on: O2 counts as narcotic, so N2 is air's narcotic fraction at the EAD (its
        // pressure over the pressure at depth) minus O2. Off: only N2 is matched to air's 0.79.
        // For 60 m, ppO2 1.4, EAD 30 m, ata is 7 and O2 20%; off gives N2 4/7*0.79 = 45%, He 35%;
        // on gives N2 4/7-0.2 = 37%, He 43%.
        if (narco) {
            fSn2 = (ead / 10 + 1) / ata - fSo2;
            n2 = fSn2 * 100;
        }
        else {
            fSn2 = ((ead / 10) + 1) / ata * 0.79;
            n2 = fSn2 * 100;
        }

        o2 = fSo2 * 100;

        try {
            int_o2 = (int) Math.round(o2);
            int_n2 = (int) Math.round(n2);
        }
        catch (Exception e)
        {
            n2 = 0.00;
            int_n2 = 0;
            o2 = 0.00;
            int_o2 = 0;
        }
        // Checks run in order and the first match wins: ppO2 over 1.6, EAD deeper than depth, then
        // negative N2 or He, or O2 under 1%.
        if (ppo > 1.6) {
            txtResult.setText(R.string.txt_error);
            txtDetail.setText("O2 | He | N2");

            if (toast != null)
            {
                toast.cancel();
            }

            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_mod_w2, Toast.LENGTH_LONG);
            toast.show();
        }
        else if (ead > depth){
            txtResult.setText(R.string.txt_error);
            txtDetail.setText("O2 | He | N2");

            if (toast != null)
            {
                toast.cancel();
            }

            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_ead_w1, Toast.LENGTH_LONG);
            toast.show();
        }
        else if ((int_n2 < 0 ) | (int_o2 < 1) | (int_n2 + int_o2 > 100)) {
            txtResult.setText(R.string.txt_error);
            txtDetail.setText("O2 | He | N2");

            if (toast != null)
            {
                toast.cancel();
            }

            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.nitrox_ead_w1, Toast.LENGTH_LONG);
            toast.show();
        }
        else {
            // He is the remainder of the rounded O2 and N2, so the three shown parts always add to
            // 100.
            txtResult.setText(int_o2 + " | " + (100-int_n2-int_o2) + " | " + int_n2);
            txtDetail.setText("O\u2082: " + int_o2 + "%" + "  He: " +  (100-int_n2-int_o2) + "%"  + "  N\u2082: " +  int_n2 +"%");
        }

        // Runs after every branch, errors included, on the rounded O2: 90 m with ppO2 1.3 gives
        // 13% and shows the warning, 60 m with 1.4 gives 20% and hides it.
        if (int_o2 < 19) {
            txtWarning.setVisibility(View.VISIBLE);
        }
        else {
            txtWarning.setVisibility(View.GONE);
        }

        // Saves the truncated depth and EAD with the parsed ppO2, so a depth of "45.7" is restored
        // as "45".
        DataMan data = new DataMan();
        data.setMemory(getActivity().getApplicationContext(),"tmxbestmix",memory_array);
    }

    private void setUnits() {
        DataMan data = new DataMan();
        units = data.getUnits(getActivity().getApplicationContext());

        TextView txtU1 = getView().findViewById(R.id.txtTrimixMix_u1);

        // Each label is built by getImperial from the metric unit text and the current unit
        // system: "m" for depth and EAD, "ATA" for ppO2.
        txtU1.setText(LanguageHelper.getImperial(units, "m"));

        TextView txtU2 = getView().findViewById(R.id.txtTrimixMix_u2);

        txtU2.setText(LanguageHelper.getImperial(units, "ATA"));

        TextView txtU3 = getView().findViewById(R.id.txtTrimixMix_u3);

        txtU3.setText(LanguageHelper.getImperial(units, "m"));

    }

    /**
     * Loads a default ad request into the layout's ad view.
     */
    private void showAds(){
        AdView adView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }




}
