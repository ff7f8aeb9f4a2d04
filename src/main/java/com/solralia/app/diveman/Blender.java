/*
 * Collects a gas blend's start and target values from the form, passes them to Mix to compute the
 * fill, and opens BlenderGuide with Mix's result Bundle when Mix reports no input error. When the
 * view is created, the click handler is wired, the unit labels are set from DataMan's unit
 * setting, and the form is refilled from the "blender" memory. Each blend writes the parsed values
 * back to that memory, so the next visit restores them. Field lookups go through getView(), so
 * these methods work only once the view exists.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class Blender extends Fragment {

    /**
     * Static, so one Toast is shared across instances; showToast cancels it before showing the
     * next, so a new message replaces the old one instead of queuing behind it.
     */
    private static Toast toast;
    /**
     * Unit system last read from DataMan in setUnits; only "imperial" changes which fields the
     * layout shows.
     */
    private static String units;

    public Blender() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(""+getText(R.string.title_activity_blender));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_blender, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Button btnBlend = getView().findViewById(R.id.btnBlend);
        btnBlend.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v ){
                blend();
            }
        });
        setUnits();
        setMemory();
    }

    private void setMemory() {
        // Slots 0 to 7 hold, in order: start O2 %, start He %, start pressure, target O2 %, target
        // He %, target pressure, tank volume and the TankM field, matching what blend saves.
        // "empty" in slot 0 marks a memory that was never written.
        String[] memory = new DataMan().getMemory(getActivity().getApplicationContext(),"blender");
        TextView txtO2B = getView().findViewById(R.id.txtBlenderO2B);
        TextView txtHeB = getView().findViewById(R.id.txtBlenderHeB);
        TextView txtTankB = getView().findViewById(R.id.txtBlenderTankB);
        TextView txtO2A = getView().findViewById(R.id.txtBlenderO2A);
        TextView txtHeA = getView().findViewById(R.id.txtBlenderHeA);
        TextView txtTankA = getView().findViewById(R.id.txtBlenderTankA);
        TextView txtTankV = getView().findViewById(R.id.txtBlenderTankV);
        TextView txtTankM = getView().findViewById(R.id.txtBlenderTankM);

        // only restore a memory that is set and complete
        if (!memory[0].equals("empty") & memory.length == 8) {
            txtO2B.setText(memory[0]);
            txtHeB.setText(memory[1]);
            txtTankB.setText(memory[2]);
            txtO2A.setText(memory[3]);
            txtHeA.setText(memory[4]);
            txtTankA.setText(memory[5]);
            txtTankV.setText(memory[6]);
            txtTankM.setText(memory[7]);
        }
    }

    /**
     * Percentages are divided by 100 into fractions, so 32 becomes 0.32. Pressures parse as
     * integers, so an entry like 200.5 fails at that field.
     */
    private void blend() {
        TextView txtO2B = getView().findViewById(R.id.txtBlenderO2B);
        TextView txtHeB = getView().findViewById(R.id.txtBlenderHeB);
        TextView txtTankB = getView().findViewById(R.id.txtBlenderTankB);
        TextView txtO2A = getView().findViewById(R.id.txtBlenderO2A);
        TextView txtHeA = getView().findViewById(R.id.txtBlenderHeA);
        TextView txtTankA = getView().findViewById(R.id.txtBlenderTankA);
        TextView txtTankV = getView().findViewById(R.id.txtBlenderTankV);
        TextView txtTankM = getView().findViewById(R.id.txtBlenderTankM);
        TextView txtTop = getView().findViewById(R.id.txtBlenderTopWith);

        double o2b = 0.0;
        double heb = 0.0;
        int tankb = 0;
        double o2a = 0.0;
        double hea = 0.0;
        int tanka = 0;
        double tankv = 0;
        double tankm = 0;
        double tankt = 0.0;

        // the first field that fails to parse stops parsing; the rest stays 0 and air is used to top up
        try {
            o2b = Double.parseDouble(txtO2B.getText().toString()) / 100; // e.g. 20 > 0.2;
            heb = Double.parseDouble(txtHeB.getText().toString()) / 100; // e.g. 45 > 0.45;
            tankb = Integer.parseInt(txtTankB.getText().toString());
            o2a = Double.parseDouble(txtO2A.getText().toString()) / 100; // e.g. 20 > 0.2;
            hea = Double.parseDouble(txtHeA.getText().toString()) / 100; // e.g. 45 > 0.45;
            tanka = Integer.parseInt(txtTankA.getText().toString());
            tankv = Double.parseDouble(txtTankV.getText().toString());
            tankm = Double.parseDouble(txtTankM.getText().toString());
            tankt = Double.parseDouble(txtTop.getText().toString()) / 100; // e.g. 20 > 0.2;
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            // BlenderGuide compares the top-up fraction with exactly 0.21 to choose between the
            // plain-air wording and the top-up wording with a percentage.
            tankt = 0.21;
        }

        // Gases are set before blend is called, and the result Bundle is read only after the input
        // check below.
        Mix mix = new Mix();
        mix.setGases(tankb, o2b, heb, tanka, o2a, hea, tankv, tankm, tankt);
        mix.blend();

        // set text fields to memory
        String[] memory = {"","","","","","","",""};
        // Fractions go back to whole percentages with rounding, not truncation: 0.29 * 100 gives
        // 28.999999999999996, which would truncate to 28 but rounds to 29.
        memory[0] = Integer.toString((int) Math.round(o2b*100));
        memory[1] = Integer.toString((int) Math.round(heb*100));
        memory[2] = Integer.toString(tankb);
        memory[3] = Integer.toString((int) Math.round(o2a*100));
        memory[4] = Integer.toString((int) Math.round(hea*100));
        memory[5] = Integer.toString(tanka);
        // Volume and TankM are cut to whole numbers and then written as doubles, so 12.7 is stored
        // as "12.0".
        memory[6] = Double.toString((int)tankv);
        memory[7] = Double.toString((int)tankm);
        // Memory is saved before the input check, so even input that Mix rejects is restored on
        // the next visit.
        new DataMan().setMemory(getActivity().getApplicationContext(), "blender", memory);

        // Only error-free input moves on; on an error the form stays in place. The guide replaces
        // the placeholder fragment and receives Mix's result as its arguments.
        if (!mix.checkInputError(getActivity().getApplicationContext())) {
            BlenderGuide blenderGuide = new BlenderGuide();
            Bundle result = mix.getResult();
            blenderGuide.setArguments(result);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null); // enable 'back'
            transaction.replace(R.id.fragment_placeholder, blenderGuide).commit();
        }
    }

    /**
     * Sets the unit labels through LanguageHelper.getImperial for the stored unit system. The
     * TankM field, its label and its unit are made visible only for "imperial", and nothing is
     * hidden here for other settings.
     */
    private void setUnits() {
        TextView txtU3 = getView().findViewById(R.id.txtBlenderU3);
        TextView txtU6 = getView().findViewById(R.id.txtBlenderU6);
        TextView txtU7 = getView().findViewById(R.id.txtBlenderU7);
        TextView txtU8 = getView().findViewById(R.id.txtBlenderU8);
        TextView txtTankMLabel = getView().findViewById(R.id.txtBlender15);
        TextView txtTankM = getView().findViewById(R.id.txtBlenderTankM);

        DataMan dataman = new DataMan();
        units = dataman.getUnits(getActivity().getApplicationContext());

        txtU3.setText(LanguageHelper.getImperial(units,"Bar"));
        txtU6.setText(LanguageHelper.getImperial(units,"Bar"));
        txtU7.setText(LanguageHelper.getImperial(units,"l"));
        txtU8.setText(LanguageHelper.getImperial(units,"Bar"));

        if (units.equals("imperial")) {
            txtTankMLabel.setVisibility(View.VISIBLE);
            txtTankM.setVisibility(View.VISIBLE);
            txtU8.setVisibility(View.VISIBLE);
        }
    }

    private void showToast(String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(getActivity().getApplicationContext(), message,  Toast.LENGTH_LONG);
        toast.show();
    }

}
