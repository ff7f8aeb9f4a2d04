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

    public void convCalc() {
        TextView converterValue = this.getActivity().findViewById(R.id.convValue);
        TextView converterResultTxt = this.getActivity().findViewById(R.id.txtConvResultTxt);
        TextView converterResult = this.getActivity().findViewById(R.id.convResult);
        Spinner converterSelect = this.getActivity().findViewById(R.id.convSpinner);
        Double convValue = 0.00;
        Double factor = 0.00;
        Double rValue;
        String unit1 = "";
        String unit2 = "";
        Integer valueType = 0;

        try {
            convValue = Double.parseDouble(converterValue.getText().toString());
        }     catch(NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        valueType = converterSelect.getSelectedItemPosition();

        // unit2 is the source unit, unit1 the target unit
        switch(valueType)
        {
            case 0:
                factor = 0.0689475728001037;
                unit1 = "bar";
                unit2 = "psi";
                break;
            case 1:
                factor = 14.5037738007;
                unit1 = "psi";
                unit2 = "bar";
                break;
            case 2:
                factor = 28.316579357213648;
                unit1 = "l";
                unit2 = "cu ft";
                break;
            case 3:
                factor = 0.035315;
                unit1 = "cf";
                unit2 = "l";
                break;
            case 4:
                factor = 0.3048;
                unit1 = "m";
                unit2 = "ft";
                break;
            case 5:
                factor = 3.280839895013123;
                unit1 = "ft";
                unit2 = "m";
                break;
            case 6:
                factor = 2.54000508001016;
                unit1 = "cm";
                unit2 = "in";
                break;
            case 7:
                factor = 0.3937;
                unit1 = "in";
                unit2 = "cm";
                break;
            case 8:
                factor = 0.4535919999966623;
                unit1 = "kg";
                unit2 = "lbs";
                break;
            case 9:
                factor = 2.2046244202;
                unit1 = "lbs";
                unit2 = "kg";
                break;
            default:
                factor = 0.0;
                unit1 = "--";
                unit2 = "--";
        }


        rValue = convValue * factor;

        if ( rValue < 0 ) {
            converterResult.setText(R.string.txt_error);
        } else if ( rValue > 9999999 ) {
            converterResult.setText(R.string.txt_error2);
        } else {
            converterResultTxt.setText(Math.round(convValue * 100) / 100d + " " + unit2 + " " + getText(R.string.conv_restext) );
            converterResult.setText(Math.round(rValue * 100) / 100d + " " + unit1);
        }
    }

    private void showAds() {
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

}
