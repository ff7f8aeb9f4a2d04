/*
 * Unit conversion screen. The fragment inflates its layout in the stored app language and sets the
 * action bar title on each resume. On a button tap it reads a number and a spinner choice,
 * multiplies by a fixed factor, and shows both values rounded, with their unit labels. Views are
 * looked up again on every calculation, so nothing is kept between taps.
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

public class Converter extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.getSupportActionBar().setTitle("" + getText(R.string.title_activity_converter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved language is applied before inflating so the layout's strings resolve in that
        // language rather than the device default.
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_converter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Button convBtn = getView().findViewById(R.id.btnConvert);
        convBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convCalc();
            }
        } );

    }

    /**
     * Reads the input, picks a factor and unit pair by spinner position, and writes the result.
     * The views are found through the host activity, so the fragment must be attached.
     */
    public void convCalc() {
        TextView converterValue = this.getActivity().findViewById(R.id.convValue);
        TextView converterResultTxt = this.getActivity().findViewById(R.id.txtConvResultTxt);
        TextView converterResult = this.getActivity().findViewById(R.id.convResult);
        Spinner converterSelect = this.getActivity().findViewById(R.id.convSpinner);
        Double convValue = 0.00;
        Double factor = 0.00;
        Double rValue;
        String toUnit = "";
        String fromUnit = "";
        Integer valueType = 0;

        // An empty or non-numeric entry is only logged. It leaves the value at 0, which then
        // displays as a result of 0.
        try {
            convValue = Double.parseDouble(converterValue.getText().toString());
        }     catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        // The positions below must follow the order of the spinner's entries. A position outside
        // 0–9 falls to the default, giving a 0 result with "--" units.
        valueType = converterSelect.getSelectedItemPosition();

        switch(valueType)
        {
            // Example: 100 psi at position 0 gives 100 × 0.0689475728 = 6.894757..., shown as 6.89
            // bar.
            case 0:
                factor = 0.0689475728001037;
                toUnit = "bar";
                fromUnit = "psi";
                break;
            case 1:
                factor = 14.5037738007;
                toUnit = "psi";
                fromUnit = "bar";
                break;
            case 2:
                factor = 28.316579357213648;
                toUnit = "l";
                fromUnit = "cu ft";
                break;
            case 3:
                factor = 0.035315;
                toUnit = "cf";
                fromUnit = "l";
                break;
            case 4:
                factor = 0.3048;
                toUnit = "m";
                fromUnit = "ft";
                break;
            case 5:
                factor = 3.280839895013123;
                toUnit = "ft";
                fromUnit = "m";
                break;
            case 6:
                factor = 2.54000508001016;
                toUnit = "cm";
                fromUnit = "in";
                break;
            case 7:
                factor = 0.3937;
                toUnit = "in";
                fromUnit = "cm";
                break;
            case 8:
                factor = 0.4535919999966623;
                toUnit = "kg";
                fromUnit = "lbs";
                break;
            case 9:
                factor = 2.2046244202;
                toUnit = "lbs";
                fromUnit = "kg";
                break;
            default:
                factor = 0.0;
                toUnit = "--";
                fromUnit = "--";
        }


        rValue = convValue * factor;

        // A negative product shows the first error text and one above 9999999 shows the second. In
        // both cases the text above the result keeps its previous content.
        if ( rValue < 0 ) {
            converterResult.setText(R.string.txt_error);
        } else if ( rValue > 9999999 ) {
            converterResult.setText(R.string.txt_error2);
        } else {
            // Multiplying by 100, rounding and dividing by 100d keeps two decimals, e.g. 6.894757
            // becomes 689 and then 6.89.
            converterResultTxt.setText(Math.round(convValue * 100) / 100d + " " + fromUnit + " " + getText(R.string.conv_restext) );
            converterResult.setText(Math.round(rValue * 100) / 100d + " " + toUnit);
        }
    }

    /**
     * Builds a default ad request and loads it into the layout's ad view; the fragment's view must
     * already exist.
     */
    private void showAds() {
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

}
