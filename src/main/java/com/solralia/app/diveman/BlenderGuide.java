/*
 * Renders the blending steps from the result Bundle that Blender passes as arguments: an optional
 * bleed-down, the oxygen, helium and top-up fills, and a check of the final pressures with O2 and
 * He percentages. Flags in the Bundle pick the layout: o2err shows only the error text, and bleed
 * adds a numbered bleed step before the fills. Costs are computed from the "prices" memory in
 * DataMan when the unit setting is "metrics", and the cost block is shown when the "price" flag is
 * set and there is no error. All the work happens in showGuide, which onViewCreated calls once the
 * view exists.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BlenderGuide extends Fragment {

    /**
     * Unit system read from DataMan at the start of showGuide and passed to
     * LanguageHelper.getImperial for every pressure label.
     */
    private static String units;

    public BlenderGuide() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(""+getText(R.string.title_activity_blender));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageHelper.forceLocale(getContext());
        return inflater.inflate(R.layout.fragment_blender_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        showGuide();
    }

    public void showGuide() {
        DataMan dataman = new DataMan();
        units = dataman.getUnits(getActivity().getApplicationContext());

        // initialise fragment_blender_guide elements
        TextView txtS1 = getView().findViewById(R.id.txtBlenderS1);
        TextView txtS2 = getView().findViewById(R.id.txtBlenderS2);
        TextView txtS3 = getView().findViewById(R.id.txtBlenderS3);
        CheckBox txtBleed= getView().findViewById(R.id.txtBlenderBleedText);
        TextView txtError= getView().findViewById(R.id.txtBlenderErrorText);

        CheckBox txtO2 = getView().findViewById(R.id.txtBlenderO2Text);
        CheckBox txtHe = getView().findViewById(R.id.txtBlenderHeText);
        CheckBox txtAir = getView().findViewById(R.id.txtBlenderAirText);

        TextView txtOxyCheck1 = getView().findViewById(R.id.txtBlenderOxyCheck1);
        TextView txtOxyCheck2 = getView().findViewById(R.id.txtBlenderOxyCheck2);
        TextView txtHeCheck1 = getView().findViewById(R.id.txtBlenderHeCheck1);
        TextView txtHeCheck2 = getView().findViewById(R.id.txtBlenderHeCheck2);
        TextView txtTankCheck1 = getView().findViewById(R.id.txtBlenderTankCheck1);
        TextView txtTankCheck2 = getView().findViewById(R.id.txtBlenderTankCheck2);

        // These zero and false defaults stand when no arguments were set. That gives a no-bleed
        // guide with every fill line hidden, since each amount is under 1.
        Double bld = 0.0;
        Double o2r = 0.0;
        Double her = 0.0;
        Double ar = 0.0;
        Double tac = 0.0;
        Double o2c = 0.0;
        Double hec = 0.0;
        Double tv = 0.0;
        Double tm = 0.0;
        Double top = 0.0;
        Boolean bleed = false;
        Boolean o2err = false;

        TextView txtPriceO2 = getView().findViewById(R.id.txtBlenderPriceO2);
        TextView txtPriceHe = getView().findViewById(R.id.txtBlenderPriceHe);
        TextView txtPriceAir = getView().findViewById(R.id.txtBlenderPriceAir);
        TextView txtPriceTotal = getView().findViewById(R.id.txtBlenderPriceTotal);

        // Slot 0 holds the currency text, and slots 1 to 3 are parsed into eurbar, eurl and
        // eurhebar. With no saved prices every price stays 0 and the currency stays blank.
        String[] memory = dataman.getMemory(getActivity().getApplicationContext(),"prices");
        String valuta = "";
        Double eurbar = 0.0;
        Double eurl = 0.0;
        Double eurhebar = 0.0;
        if (!memory[0].equals("empty")) {
            valuta = memory[0];
            eurbar = Double.parseDouble(memory[1]);
            eurl = Double.parseDouble(memory[2]);
            eurhebar = Double.parseDouble(memory[3]);
        }
        Boolean vis = dataman.getBoolean(getActivity().getApplicationContext(), "price");
        View costlayout = getView().findViewById(R.id.layout_blendprice);

        // Bundle's getters return 0.0 or false for a missing key, so an absent value behaves like
        // the defaults above.
        Bundle result = this.getArguments();
        if (result != null) {
            bleed = result.getBoolean("bleed");
            o2err = result.getBoolean("o2err");
            bld = result.getDouble("bld");
            o2r = result.getDouble("o2r");
            her = result.getDouble("her");
            ar = result.getDouble("ar");
            tac = result.getDouble("tac");
            o2c = result.getDouble("o2c");
            hec = result.getDouble("hec");
            tv = result.getDouble("tv");
            tm = result.getDouble("tm");
            top = result.getDouble("top");
        }

        // share of o2 and he in the final tank
        Double share_o2 = o2c / tac;
        // Percentages truncate: o2c 64 over tac 200 gives 0.32 and 32%, but a share of 0.999 gives
        // 99. When both values are 0 the division gives NaN, which the int cast turns into 0.
        Double share_he = hec / tac;
        int perc_o2 = (int) (share_o2 * 100);
        int perc_he = (int) (share_he * 100);

        // prices, rounded to two decimals
        if (units.equals("metrics")) {
            // Oxygen and helium costs multiply the whole bar added by the tank volume and the
            // matching price, then round to cents; for example, 50 bar × 12 × 0.02 = 12.0.
            Double cost_o = o2r.intValue() * tv * eurl;
            cost_o = Math.round(cost_o*100)/100.0;
            Double cost_h = her.intValue() * tv * eurhebar;
            cost_h = Math.round(cost_h*100)/100.0;
            // Air cost scales the air bar by tank volume over final pressure before applying
            // eurbar; for example, 100 × 12 / 200 = 6, and 6 × 0.5 gives 3.0.
            Double cost_a = (ar.intValue() * tv / tac) * eurbar;
            cost_a = Math.round(cost_a*100)/100.0;

            txtPriceO2.setText(cost_o+" "+valuta);
            txtPriceHe.setText(cost_h+" "+valuta);
            txtPriceAir.setText(cost_a+" "+valuta);
            // The three costs are summed as numbers and rounded again to two decimals before the
            // currency is appended.
            txtPriceTotal.setText(Math.round((cost_o+cost_h+cost_a)*100)/100.0+" "+valuta);
        }

        // On a blend error every step and check line is hidden, and step 2 turns red with the
        // error message, so no fill amounts appear and the cost block is not made visible.
        if (o2err) { // blender err
            // hide unneeded
            txtS1.setVisibility(View.GONE);
            txtBleed.setVisibility(View.GONE);
            txtS2.setTextColor(getResources().getColor(R.color.colorRed));
            txtS2.setText(getText(R.string.blender_err));
            txtError.setVisibility(View.VISIBLE);
            txtO2.setVisibility(View.GONE);
            txtHe.setVisibility(View.GONE);
            txtAir.setVisibility(View.GONE);

            txtS3.setVisibility(View.GONE);
            txtTankCheck1.setVisibility(View.GONE);
            txtTankCheck2.setVisibility(View.GONE);
            txtOxyCheck1.setVisibility(View.GONE);
            txtOxyCheck2.setVisibility(View.GONE);
            txtHeCheck1.setVisibility(View.GONE);
            txtHeCheck2.setVisibility(View.GONE);
        } else {
            // The two branches differ only in step numbering: with a bleed the steps run 1 to 3,
            // and without one the bleed step is hidden and the fill and check steps become 1 and
            // 2.
            if (bleed) { // bleed
                txtS1.setText("1. " + getText(R.string.blender_s1));
                // Under 1 bar the alternative bleed text, which has no number, is used. Otherwise
                // the amount is truncated, so 12.9 shows as 12.
                if(bld<1) {
                    txtBleed.setText(""+getText(R.string.blender_bld_txt2));
                } else {
                    txtBleed.setText(getText(R.string.blender_bld_txt)+" "+bld.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                }

                txtS2.setText("2. "+getText(R.string.blender_s2));

                // Each fill line is hidden when its amount is below 1, so 0.6 bar of oxygen is not
                // listed at all.
                if(o2r<1) {
                    txtO2.setVisibility(View.GONE);
                } else {
                    txtO2.setText(getText(R.string.blender_oxy_txt) + " " + o2r.intValue() + " " + LanguageHelper.getImperial(units, "Bar"));
                }
                if(her<1) {
                    txtHe.setVisibility(View.GONE);
                } else {
                    txtHe.setText(getText(R.string.blender_he_txt)+" "+her.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                }
                if(ar<1) {
                    txtAir.setVisibility(View.GONE);
                } else {
                    // An exact 0.21, which is also Blender's fallback on unparsable input, reads
                    // as plain air. Any other top-up fraction shows its rounded percentage, so
                    // 0.32 appears as (32%).
                    if (top != 0.21) {
                        txtAir.setText(getText(R.string.blender_top_txt)+" ("+ Math.round(top * 100) + "%): " +ar.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                    } else {
                        txtAir.setText(getText(R.string.blender_air_txt)+" "+ar.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                    }
                }

                txtS3.setText("3. "+ getText(R.string.blender_s3));
                // The check lines show the final O2 and He pressures with the truncated
                // percentages computed above.
                txtOxyCheck2.setText(o2c.intValue()+" "+LanguageHelper.getImperial(units, "Bar")+" ("+perc_o2+"%)");
                txtHeCheck2.setText(hec.intValue()+" "+LanguageHelper.getImperial(units, "Bar")+" ("+perc_he+"%)");

                txtTankCheck2.setText(tac.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));

                // The cost block appears only when the stored "price" flag is on.
                if (vis) { // price is visible
                    costlayout.setVisibility(View.VISIBLE);
                }
            } else { // no bleed
                // bleed is removed and steps moved up 1
                txtS1.setVisibility(View.GONE);
                // The bleed step and its checkbox are hidden, and the fills become step 1.
                txtBleed.setVisibility(View.GONE);
                txtS2.setText("1. " + getText(R.string.blender_s2));
                if(o2r<1) {
                    txtO2.setVisibility(View.GONE);
                } else {
                    txtO2.setText(getText(R.string.blender_oxy_txt) + " " + o2r.intValue() + " " + LanguageHelper.getImperial(units, "Bar"));
                }
                if(her<1) {
                    txtHe.setVisibility(View.GONE);
                } else {
                    txtHe.setText(getText(R.string.blender_he_txt)+" "+her.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                }
                if(ar<1) {
                    txtAir.setVisibility(View.GONE);
                } else {
                    if (top != 0.21) {
                        txtAir.setText(getText(R.string.blender_top_txt)+" ("+ Math.round(top * 100) + "%): " +ar.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                    } else {
                        txtAir.setText(getText(R.string.blender_air_txt)+" "+ar.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));
                    }
                }

                txtS3.setText("2. "+ getText(R.string.blender_s3));
                txtOxyCheck2.setText(o2c.intValue()+" "+LanguageHelper.getImperial(units, "Bar")+" ("+perc_o2+"%)");
                txtHeCheck2.setText(hec.intValue()+" "+LanguageHelper.getImperial(units, "Bar")+" ("+perc_he+"%)");

                txtTankCheck2.setText(tac.intValue()+" "+LanguageHelper.getImperial(units, "Bar"));

                if (vis) { // price is visible
                    costlayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds a default ad request and loads it into the layout's adView.
     */
    private void showAds() {
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
