/*
 * Computes an added-weight figure from a body weight entered by the user plus four spinner
 * choices, shows it rounded up to the next half unit, and stores the inputs so they reappear
 * later. When the view is created, the calculate button is wired, the unit system is read into a
 * static field, and the last saved inputs are restored. weightCalc converts an imperial entry to
 * kilograms, adds a suit fraction and three table lookups, then converts back to pounds for
 * display when imperial and saves the five inputs in the same slot order that setMemory reads.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Weight extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment; weightCalc calls units.equals,
     * so setUnits must have run first.
     */
    private static String units;

    @Override
    public void onResume() {
        super.onResume();

        // Set activity title
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("" + getText(R.string.title_activity_weight));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Force locale if needed
        LanguageHelper.forceLocale(getContext());

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_weight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Button listener
        Button btnWeightCalc = getView().findViewById(R.id.btnWeightCalc);
        btnWeightCalc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weightCalc();
            }
        });

        // The view already exists at this point, so setUnits and setMemory can look up controls
        // through getView.
        setUnits();
        setMemory();
    }

    private void setUnits() {
        // Set global var
        units = new DataMan().getUnits(getActivity().getApplicationContext());

        // Update the labels
        ((TextView) getView().findViewById(R.id.txtWeight_u1)).setText(LanguageHelper.getImperial(units, "kg"));
    }

    private void setMemory() {
        String[] memory = new DataMan().getMemory(getActivity().getApplicationContext(), "weight");

        TextView edtWeightWeight = getView().findViewById(R.id.edtWeightWeight);
        Spinner weight_suit = getView().findViewById(R.id.weight_suit);
        Spinner weight_tank = getView().findViewById(R.id.weight_tank);
        Spinner weight_exp = getView().findViewById(R.id.weight_exp);
        Spinner weight_water = getView().findViewById(R.id.weight_water);

        // The slots follow the order weightCalc writes: entered weight, then suit, tank,
        // experience and water positions; "empty" in the first slot skips the whole restore.
        if (!memory[0].equals("empty")) {
            edtWeightWeight.setText(memory[0]);
            weight_suit.setSelection(Integer.valueOf(memory[1]));
            weight_tank.setSelection(Integer.valueOf(memory[2]));
            weight_exp.setSelection(Integer.valueOf(memory[3]));
            weight_water.setSelection(Integer.valueOf(memory[4]));
        }
    }

    public void weightCalc() {
        // Get controls
        TextView edtWeightWeight = getView().findViewById(R.id.edtWeightWeight);
        TextView txtWeightResult = getView().findViewById(R.id.txtWeightResult);
        Spinner weight_suit = getView().findViewById(R.id.weight_suit);
        Spinner weight_tank = getView().findViewById(R.id.weight_tank);
        Spinner weight_exp = getView().findViewById(R.id.weight_exp);

        Spinner weight_water = getView().findViewById(R.id.weight_water);


        // Get values and normalize to Metric
        double weight;
        try {
            // Empty or unparseable text falls back to 0.0, so the calculation still runs.
            weight = Double.parseDouble(edtWeightWeight.getText().toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            weight = 0.0;
        }
        // The value as typed, before any pound-to-kilogram conversion, is kept so the restored
        // field shows what the user entered.
        double origWeight = weight;
        if (units.equals("imperial")) {
            weight = 0.453592 * weight;
        }
        Integer suitInt = weight_suit.getSelectedItemPosition();
        Integer tankInt = weight_tank.getSelectedItemPosition();
        Integer expInt = weight_exp.getSelectedItemPosition();
        Integer waterInt = weight_water.getSelectedItemPosition();

        // Calc weight addition for suit
        double sum1 = 0;
        // Suit position selects a fraction of body weight; any position with no case gives -1.0.
        switch (suitInt) {
            case 0: sum1 = 0.0; break;
            case 1: sum1 = 0.05 * weight; break;
            case 2: sum1 = 0.10 * weight; break;
            case 3: sum1 = 0.10 * weight; break;
            case 4: sum1 = 0.10 * weight; break;
            case 5: sum1 = 0.10 * weight; break;
            case 6: sum1 = 0.10 * weight; break;
            default: sum1 = -1.0 ; break;
        }

        // Calc weight addition for experience
        double sum2 = -1.0;
        // Rows are indexed by suit position and columns by experience position; for example, suit
        // 1, experience 0 and 80 kg give sum1 = 4.0 and sum2 = 4.0 + 1.5 = 5.5.
        double[][] suit_exp = {
            {1.5,     1.0,    0.5,    0.0},
            {1.5,     0.5, -0.5,   -0.5},
            {1.0,     0.0,    -1.0, -1.0},
            {3.0,     2.0,    1.5,  1.0},
            {5.0,     4.0,    3.0,  2.0},
            {3.0,     2.0,    1.0,  1.0},
            {6.0,     5.0,    4.0,  3.0},
        };

        try {
            sum2 = sum1 + suit_exp[suitInt][expInt];
        } catch (Exception ex) {
            sum2 = -1.0;
        }

        // Calc weight addition for tank type
        double sum3 = -1.0;
        // A fixed tank offset that does not depend on body weight; an out-of-range position falls
        // back to -1.0 below.
        double[] tank_type = {
            1.0,
            2.0,
            2.0,
            -1.0,
            -1.5,
            -1.5,
            -0.5,
            -1.0,
            -1.0,
            -2.0,
            -3.0,
            -1.0,
            -1.0,
            0.0,
        };

        try {
            sum3 = tank_type[tankInt];
        } catch (Exception ex) {
            sum3 = -1.0;
        }

        // Calc weight addition for water / suit
        double sum4 = 0;
        // Position 0 adds nothing; otherwise 2.5% of body weight and of sum2 is added, e.g. 0.025
        // × 80 + 0.025 × 5.5 = 2.1375.
        if (waterInt == 0) {
            sum4 = 0.0;
        } else {
            sum4 = 0.025 * weight + 0.025 * sum2;
        }

        // Store for memory
        String[] memValues = new String[5];
        memValues[0] = Double.toString(origWeight);
        memValues[1] = Integer.toString(suitInt);
        memValues[2] = Integer.toString(tankInt);
        memValues[3] = Integer.toString(expInt);
        memValues[4] = Integer.toString(waterInt);

        // Calc & round up to the next half unit
        double addedWeight;
        if (units.equals("imperial")) {
            // The kilogram total is turned into pounds, then doubled, raised with ceil and halved,
            // which rounds up to the next 0.5.
            addedWeight = Math.ceil( 2.0 * 2.20462 * (sum2 + sum3 + sum4) )  / 2.0;
        } else {
            // Continuing the example with tank 0: 5.5 + 1.0 + 2.1375 = 8.6375, doubled to 17.275,
            // ceil gives 18, halved gives 9.0.
            addedWeight = Math.ceil( 2.0 * (sum2 + sum3 + sum4) )  / 2.0;
        }

        // Set value (rounded) or zero
        if (addedWeight < 0.0) {
            // A negative total is shown as zero.
            txtWeightResult.setText("0.0" + " " + LanguageHelper.getImperial(units,"kg"));
        } else {
            txtWeightResult.setText(Double.toString(addedWeight) + " " + LanguageHelper.getImperial(units,"kg"));
        }

        // Save
        new DataMan().setMemory(getActivity().getApplicationContext(), "weight", memValues);
    }

    private void showAds() {
        // Builds a default ad request and loads it into the layout's adView.
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
