package com.solralia.app.diveman;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Holds one blend calculation. setGases stores the inputs, checkInputError validates them, blend
 * computes the result and getResult packs it all into a Bundle. Gas fractions are in the range
 * 0..1.
 */
class Mix extends Application {

    // INPUT VALUES
    private double o2b = 0, heb = 0, tb = 0, o2a = 0, hea = 0, ta = 0, o2c = 0, hec = 0, tac = 0;
    private boolean bleed = false, impossible = false;

    // RESULT VALUES
    private double  bld = 0,o2r = 0,her = 0,ar = 0;

    // ADDITIONAL VALUES
    private double tv = 0, tm = 0, top = 1.0;
    private Toast toast;

    /**
     * A tB of exactly 1 is stored as 0. bleed and impossible are not reset here, so a bleed flag
     * set by an earlier blend on the same object carries over.
     */
    public void setGases(double tB, double O2B, double HEB,
                         double tA, double O2A, double HEA,
                         double tV, double tM, double Op) {
        //Bottom gas
        if (tB == 1) {
            // Bottom gas volume is taken as 0
            this.tb = 0;
        } else {
            this.tb = tB;
        }
        this.o2b = O2B;
        this.heb = HEB;

        //Ambient gas
        this.ta = tA;
        this.o2a = O2A;
        this.hea = HEA;

        //Ended volumes
        this.tv = tV;
        this.tm = tM;

        //top of O2
        this.top = Op;
    }

    /**
     * The key names form the contract with whatever reads this Bundle. impossible is sent under
     * "o2err".
     */
    public Bundle getResult() {
        Log.d("$$$ getResult BL: ", Double.toString(this.bld));
        Log.d("$$$ getResult O2: ", Double.toString(this.o2r));
        Log.d("$$$ getResult He: ", Double.toString(this.her));
        Log.d("$$$ getResult Ar: ", Double.toString(this.ar));



        Bundle bundle = new Bundle();
        bundle.putBoolean("bleed", this.bleed);
        bundle.putBoolean("o2err", this.impossible);

        bundle.putDouble("bld", this.bld);
        bundle.putDouble("o2r", this.o2r);
        bundle.putDouble("her", this.her);
        bundle.putDouble("ar", this.ar);

        bundle.putDouble("tac", this.tac);
        bundle.putDouble("o2c", this.o2c);
        bundle.putDouble("hec", this.hec);

        bundle.putDouble("tv", this.tv);
        bundle.putDouble("tm", this.tm);
        bundle.putDouble("top", this.top);

        return bundle;

    }

    /**
     * Returns true at the first failing check and shows only that message, cancelling any earlier
     * toast so messages don't pile up. It rejects fraction sums of 0 or above 1.
     */
    public boolean checkInputError(Context context) {

        // Check ambient gas: no O2/He at all, or fractions above 100%
        if (((this.o2a + this.hea == 0) | (this.o2a + this.hea > 1))) {
            if (toast != null){
                toast.cancel();
            }
            toast = Toast.makeText(context, R.string.blender_usrerra, Toast.LENGTH_LONG);
            toast.show();
            return true;
        }

        // Check bottom gas: no O2/He at all, or fractions above 100%
        if (((this.o2b + this.heb == 0) | (this.o2b + this.heb > 1))) {
            if (toast != null){
                toast.cancel();
            }
            toast = Toast.makeText(context, R.string.blender_usrerrb, Toast.LENGTH_LONG);
            toast.show();
            return true;
        }

        // top must be above 0 and no more than 1.
        if ((this.top == 0. | (this.top > 1.))) {
            if (toast != null){
                toast.cancel();
            }
            toast = Toast.makeText(context, R.string.blender_usrerrc, Toast.LENGTH_LONG);
            toast.show();

            return true;
        }
        return false;
    }

    /**
     * Each term is rounded on its own. Example with ascend true, ta=200, o2a=0.21, hea=0.35,
     * top=0.5: n2Needed=200-42-70=88, n2FromTop=round(130*0.5)=65, so the result is true.
     */
    public boolean failcheck(boolean ascend) {
        double n2Needed = 0;
        double n2FromTop = 0;
        if (ascend) {
            // Assume the bottom gas is bled down to 0
            n2Needed = this.ta - Math.round(this.o2a * this.ta) - Math.round(this.hea * this.ta) - (0 - Math.round(this.o2b * 0.0) - Math.round(this.heb * 0.0));
            n2FromTop = Math.round((ta - 0 - (hea * ta - heb * 0.0)) * (1 - top));

        } else {
            n2Needed = this.ta - Math.round(this.o2a * this.ta) - Math.round(this.hea * this.ta) - (this.tb - Math.round(this.o2b * this.tb) - Math.round(this.heb * this.tb));
            n2FromTop = Math.round((ta - tb - (hea * ta - heb * tb)) * (1 - top));

        }
        Log.d("$$$ failcheck A: ", "" + n2Needed);
        Log.d("$$$ failcheck B: ", "" + n2FromTop);

        if(n2Needed > n2FromTop){
            return true;
        }else
        {
            return false;
        }
    }

    private void reCalc() {
        // Example with ta=200, o2a=0.21, hea=0.35, tb=0, top=0.21: ar=round(88/0.79)=111,
        // o2r=round(42-23.31)=19, and her below comes to 70.
        this.ar = Math.round(((this.ta * (1 - this.hea - this.o2a) - this.tb * (1 - this.o2b - this.heb)) / (1 - this.top)));
        Log.d("$$$ ReCalc o2b: ", Double.toString(this.o2a));
        Log.d("$$$ ReCalc o2b ", Double.toString(this.o2b));
        Log.d("$$$ ReCalc Ar: ", Double.toString(this.ar));

        this.o2r = Math.round((this.ta * this.o2a - (this.ar * this.top + this.tb * this.o2b)));
        Log.d("$$$ ReCalc O2R: ", Double.toString(this.o2r));

        // Helium fills the remainder
        this.her = this.ta - this.tb - this.ar - this.o2r;

    }

    /**
     * The order matters. Each bleed step changes tb and calls reCalc again, so every later check
     * sees the adjusted values. tac, o2c and hec are derived from the final tb.
     */
    public void blend() {

        //First, check max. possible O2 for the available top-up gas
        if (failcheck(false)) {
            this.bleed = true;
            // Even with the tank bled empty the mix can't be reached
            if (failcheck(true)) {
                this.bleed = false;
                this.bld = 0;
                this.ar = 0;
                this.o2r = 0;
                this.her = 0;
                this.impossible = true;
                return;
            }
        }else {
            this.impossible = false;
        }

        // Fill it !
        reCalc();
        // Start bleeding
        // If the bottom gas has helium but the target has none, bleed the tank empty

        if ((this.heb != 0) & (this.hea == 0) & (this.tb > 0)) {
            this.bleed = true;
            this.bld = 0;
            // tb is set to 0 so that reCalc fills from an empty tank.
            this.tb = 0;
            reCalc();
        }
        // If O2 is negative, bleed down
        if (this.o2r < 0) {
            this.bleed = true;
            this.bld = Math.round(this.ta * (this.o2a - this.top) / (this.o2b - this.top));
            // The bled-down amount becomes the new tb for every remaining step.
            this.tb = this.bld;
            reCalc();
        }
        // If the top-up amount is negative, bleed down
        if (this.ar < 0) {
            this.bleed = true;
            this.bld = Math.round(this.tb + ((this.ta * (1 - this.hea - this.o2a)) - (this.tb * (1 - this.o2b - this.heb))) / (1 - this.o2b - this.heb));
            this.tb = this.bld;
            reCalc();
        }

        // Remove Helium if too much
        if ((this.her < 0) & (this.tb > 0) & (this.hea < this.heb)) {
            this.bleed = true;
            // Since tb>0 is guaranteed here, heb*tb/tb equals heb. Example: ta=200, hea=0.35,
            // heb=0.5 gives bld=140.
            this.bld = Math.round(this.ta * this.hea / (this.heb * this.tb / this.tb));
            this.tb = this.bld;
            reCalc();
        }

        // her takes whatever remains, so tac comes back to ta up to rounding.
        this.tac = Math.round(this.tb + this.her + this.o2r + this.ar);
        this.o2c = Math.round(this.tb * this.o2b + this.o2r + this.ar * this.top);
        this.hec = Math.round(this.tb * this.heb + this.her);
    }

}
