/*
 * Computes the equivalent narcotic depth of a trimix from a depth and its He percentage, counting
 * all non-He gas as narcotic. onViewCreated wires the button to calcTmxEnd, loads the unit system
 * into the static units field and restores the last inputs from the "tmxend" memory. Each
 * calculation whose inputs parse saves them back, even when the result is rejected.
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

public class Trimix_end extends Fragment {

    private static Toast toast;
    /**
     * Set by setUnits before any calculation; "imperial" uses 33 ft of water per atmosphere and a
     * feet label, any other value 10 m.
     */
    private static String units;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_trimix_end, container, false);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button btnTrimixEnd = getView().findViewById(R.id.btnTrimixENDCalc);

        btnTrimixEnd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                calcTmxEnd();
            }
        });

        setUnits();
        setMemory();
    }

    private void setMemory() {

        DataMan data = new DataMan();
        String memory_array[] = data.getMemory(getActivity().getApplicationContext(),"tmxend");

        TextView edtDepth = getView().findViewById(R.id.edtTrimixENDDepth);
        TextView edtHe = getView().findViewById(R.id.edtTrimixENDHe);

        // Restores depth and He only when something was saved; index 0 "empty" leaves the layout
        // defaults.
        if (!memory_array[0].equals("empty")) {
            edtDepth.setText(memory_array[0]);
            edtHe.setText(memory_array[1]);
        }
    }

    public void calcTmxEnd() {

        TextView txtResult = getView().findViewById(R.id.txtTrimixENDResult);
        TextView edtDepth = getView().findViewById(R.id.edtTrimixENDDepth);
        TextView edtHe = getView().findViewById(R.id.edtTrimixENDHe);

        int depth = 0;
        double he = 0.0;

        try{
            // Depth must be a whole number. "30.5" fails and shows the error.
            depth = Integer.parseInt(edtDepth.getText().toString());
            he = Double.parseDouble(edtHe.getText().toString());
        }

        catch (NumberFormatException e)
        {
            System.out.println("Could not parse " + e);
            txtResult.setText(R.string.txt_error);
            return;
        }

        double post = 0.0;
        String memory_array[] = {"",""};

        memory_array[0] = Integer.toString(depth);
        // He is saved truncated to a whole number, so 35.5 is restored as 35.
        memory_array[1] = Integer.toString((int) he);

        try {
            // Adds one atmosphere of water, scales the absolute depth by the non-He fraction, then
            // removes the atmosphere again: 50 m with 30% He gives 60 * 0.7 - 10 = 32.0 m; 165 ft
            // with 30% He gives 198 * 0.7 - 33 = 105.6 ft.
            if (units.equals("imperial")){
                depth = depth + 33;
                post = (depth * (1 - (he/100)));
                post = post - 33;
            }
            else {
                depth = depth + 10;
                post = (depth * (1 - (he/100)));
                post = post - 10;
            }
        }
        catch (Exception ignored) {

        }

        // A negative result comes from a shallow depth with a large He share, such as 10 m and 60%
        // He (20 * 0.4 - 10 = -2); it shows the error and a toast that replaces any previous one.
        if (post < 0) {
            txtResult.setText(R.string.txt_error);

            if (toast != null)
            {
                toast.cancel();
            }

            toast = Toast.makeText(getActivity().getApplicationContext(), R.string.trimix_end_w1, Toast.LENGTH_LONG);
            toast.show();
        }

        else if (units.equals("imperial")){
            // Rounds to one decimal: post * 10 is rounded to a long, then divided by 10 as a
            // double.
            txtResult.setText(((double) Math.round(post * 10) / 10) + " ft");
        }
        else {
            txtResult.setText(((double) Math.round(post * 10) / 10) + " m");
        }

        DataMan data = new DataMan();
        data.setMemory(getActivity().getApplicationContext(),"tmxend",memory_array);
    }

    private void setUnits() {
        DataMan data = new DataMan();
        units = data.getUnits(getActivity().getApplicationContext());

        TextView txtU1 = getView().findViewById(R.id.txtTrimixEND_u1);

        txtU1.setText(LanguageHelper.getImperial(units, "m"));

    }

    private void showAds(){
        AdView adView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


}
