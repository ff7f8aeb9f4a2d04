/*
 * Shows and stores the app's preferences: interface language, unit system, whether gas prices are
 * used, and a currency with prices for air, O2 and He. onViewCreated reads the stored values
 * through DataMan into the widgets and wires the buttons and the price switch. saveAll reads the
 * widgets back, writes each value through DataMan, applies the chosen locale and restarts the host
 * activity so the change takes effect. The purchase helper is set up only for users who are not
 * pro, and removeAds hands the purchase to it.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class Settings extends Fragment {

    /**
     * Purchase helper for this fragment; setup runs in onViewCreated only for non-pro users,
     * before removeAds can call buy on it.
     */
    private final IAP iap = new IAP();

    /**
     * Resets the action bar title each time the fragment returns to the front; appending "" turns
     * the CharSequence from getText into a String.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getText(R.string.title_activity_settings)+"");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflating, so whatever locale it sets is in place when the layout's
        // strings are resolved.
        LanguageHelper.forceLocale(getContext());
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Spinner spinner_units = getView().findViewById(R.id.spinner_units);
        Spinner spinner = getView().findViewById(R.id.spinner_lang);
        final Button btnSaveAll = getView().findViewById(R.id.btnSaveAll);
        final Button btnRemoveAds = getView().findViewById(R.id.btnRemoveAds);
        final TextView edtCurrency = getActivity().findViewById(R.id.edtCurrency);
        final TextView edtPriceAir = getActivity().findViewById(R.id.edtPriceAir);
        final TextView edtPriceO2 = getActivity().findViewById(R.id.edtPriceO2);
        final TextView edtPriceHe = getActivity().findViewById(R.id.edtPriceHe);

        DataMan data = new DataMan();
        boolean isPro = data.isPro(getActivity().getApplicationContext());

        // Only non-pro users get the purchase setup and a working remove-ads button; for pro users
        // the button is hidden with GONE.
        if (!isPro) {
            iap.setup(getActivity(), getActivity().getApplicationContext());
            btnRemoveAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeAds();
                }
            });
        }
        else {
            btnRemoveAds.setVisibility(View.GONE);
        }

        btnSaveAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveAll();
            }
        });

        Switch swPrice = getView().findViewById(R.id.swPrice);

        // The listener is attached before the stored state is applied below, so restoring a
        // changed state also runs priceShowHide through it.
        swPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                priceShowHide();
            }
        });

        String lang = data.getLang(getActivity().getApplicationContext());
        String units = data.getUnits(getActivity().getApplicationContext());
        boolean price = data.getBoolean(getActivity().getApplicationContext(),"price");

        // setChecked fires the listener only when the state changes, so priceShowHide is also
        // called directly to sync the price layout when the switch already had the stored state.
        if (price) {
            swPrice.setChecked(true);
            priceShowHide();
        }
        else {
            swPrice.setChecked(false);
            priceShowHide();
        }

        if (lang.equals("cs")) {spinner.setSelection(1);} else {spinner.setSelection(0);}

        // Stored code to spinner position: en 0, cs 1, de 2, fr 3, ru 4, pl 5, it 6, anything else
        // 0. saveAll uses the reverse mapping, so both lists and the spinner entries must keep the
        // same order.
        switch (lang){
            case "en":
                spinner.setSelection(0);
                break;
            case "cs":
                spinner.setSelection(1);
                break;
            case "de":
                spinner.setSelection(2);
                break;
            case "fr":
                spinner.setSelection(3);
                break;
            case "ru":
                spinner.setSelection(4);
                break;
            case "pl":
                spinner.setSelection(5);
                break;
            case "it":
                spinner.setSelection(6);
                break;
            default:
                spinner.setSelection(0);
                break;
        }

        // Only the exact code "metrics" selects position 1; any other stored value shows position
        // 0, which saveAll stores as "imperial".
        if (units.equals("metrics")){spinner_units.setSelection(1);} else {spinner_units.setSelection(0);}

        // Uses the layout written by saveAll: index 0 currency, then air, O2 and He. When index 0
        // is "empty", the fields show an empty currency and 0.0 prices.
        String prices[] = data.getMemory(getActivity().getApplicationContext(),"prices");

        String currency = "";
        String priceAir = "0.0";
        String priceO2 = "0.0";
        String priceHe = "0.0";

        if (!prices[0].equals("empty")){
            currency = prices[0];
            priceAir = prices[1];
            priceO2 = prices[2];
            priceHe = prices[3];
            }

        edtCurrency.setText(currency);
        edtPriceAir.setText(priceAir);
        edtPriceO2.setText(priceO2);
        edtPriceHe.setText(priceHe);

    }

    /**
     * Reads every setting from the widgets, persists it, then applies the locale and restarts the
     * activity; it needs the fragment's view attached, since widgets are looked up through
     * getActivity and getView.
     */
    public void saveAll(){

        String language ="en";
        final Spinner spinner = getActivity().findViewById(R.id.spinner_lang);
        final Spinner spinner_units = getActivity().findViewById(R.id.spinner_units);
        final Integer position = spinner.getSelectedItemPosition();
        final Integer position_units = spinner_units.getSelectedItemPosition();
        final TextView edtCurrency = getActivity().findViewById(R.id.edtCurrency);
        final TextView edtPriceAir = getActivity().findViewById(R.id.edtPriceAir);
        final TextView edtPriceO2 = getActivity().findViewById(R.id.edtPriceO2);
        final TextView edtPriceHe = getActivity().findViewById(R.id.edtPriceHe);

        final Switch swPrice = getView().findViewById(R.id.swPrice);

        String currency = "EUR";
        double priceAir = 0.0;
        double priceO2 = 0.0;
        double priceHe = 0.0;
        String prices[] = {"","","",""};

        // All fields share one try, so the first failed parse leaves that price and later ones at
        // 0.0 while earlier ones keep their values: air "12", O2 "x", He "5" saves 12.0, 0.0, 0.0.
        // The save goes ahead either way.
        try {
            currency = edtCurrency.getText().toString();
            priceAir = Double.parseDouble(edtPriceAir.getText().toString());
            priceO2 = Double.parseDouble(edtPriceO2.getText().toString());
            priceHe = Double.parseDouble(edtPriceHe.getText().toString());
        }catch (NumberFormatException e){
            System.out.println("Could not parse " + e);
        }

        prices[0] = currency;
        // Double.toString means an entry of "12" is saved and later shown as "12.0".
        prices[1] = Double.toString(priceAir);
        prices[2] = Double.toString(priceO2);
        prices[3] = Double.toString(priceHe);

        DataMan data = new DataMan();

        data.setMemory(getActivity().getApplicationContext(),"prices",prices);

        // Reverse of the mapping in onViewCreated; a position outside 0 to 6 stores "en".
        switch(position){
            case 0:
                language = "en";
                data.setLang(getActivity().getApplicationContext(),"en");
                break;
            case 1:
                language = "cs";
                data.setLang(getActivity().getApplicationContext(),"cs");
                break;
            case 2:
                language = "de";
                data.setLang(getActivity().getApplicationContext(),"de");
                break;
            case 3:
                language = "fr";
                data.setLang(getActivity().getApplicationContext(),"fr");
                break;
            case 4:
                language = "ru";
                data.setLang(getActivity().getApplicationContext(),"ru");
                break;
            case 5:
                language = "pl";
                data.setLang(getActivity().getApplicationContext(),"pl");
                break;
            case 6:
                language = "it";
                data.setLang(getActivity().getApplicationContext(),"it");
                break;
            default:
                language = "en";
                data.setLang(getActivity().getApplicationContext(),"en");
                break;
        }

        if (position_units != 1){
            data.setUnits(getActivity().getApplicationContext(),"imperial");
        }
        else {
            data.setUnits(getActivity().getApplicationContext(),"metrics");
        }

        if (swPrice.isChecked()){
            data.setBoolean(getActivity().getApplicationContext(),"price", true);
        }
        else {
            data.setBoolean(getActivity().getApplicationContext(),"price", false);
        }

        // The locale is changed before the activity is finished and started again with its own
        // intent, so the recreated screens pick up the new language and units.
        LanguageHelper.changeLocale(getContext(),language);
        getActivity().finish();
        startActivity(getActivity().getIntent());
    }

    /**
     * Shows the price settings layout when the price switch is on and hides it with GONE when off.
     */
    public void priceShowHide(){
        final View layout_price_settings = getView().findViewById(R.id.layout_price_settings);
        final Switch swPrice = getView().findViewById(R.id.swPrice);
        if (swPrice.isChecked()) {
            layout_price_settings.setVisibility(View.VISIBLE);

        } else {
            layout_price_settings.setVisibility(View.GONE);
        }
    }

    public void removeAds() {
        iap.buy();
    }

}
