/*
 * Hosts a toolbar, a navigation drawer and one fragment slot whose content is swapped by drawer
 * selections and by the public click handlers. At startup, onCreate clears a stored premium flag
 * and starts the Mobile Ads SDK. Unless DataMan reports Pro, it also preloads an interstitial
 * through initAds. Each screen change through the drawer or a click handler follows the same
 * order: force the locale, replace the fragment in fragment_placeholder while pushing the old one
 * on the back stack, set the toolbar title, then call considerAd. The loaded interstitial is the
 * state shared between initAds, its callbacks and considerAd.
 */
package com.solralia.app.diveman;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Acts as the drawer's item listener itself, which is why onCreate registers this with the
 * NavigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the interstitial ready to show. It is null before the first load completes, after a
     * failed load and once an ad has been shown. In Pro mode it stays null because onCreate never
     * calls initAds.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A local DataMan serves the startup checks; considerAd and the fragments create their own
        // instances rather than sharing this one.
        DataMan dataMan=new DataMan();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The completion listener is empty, so nothing waits for initialization, and the initAds
        // call below may start loading before it finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Reset any leftover premium status to free
        if (dataMan.isPremium(this)){
            // Writes false under the "premium" key, after which the Pro check below alone decides
            // between the ad-free and ad-supported paths.
            dataMan.setBoolean(this,"premium",false);
            Log.d("DivemanLog", "Program version: PREMIUM - resetting status to FREE");
        }

        // Only the non-Pro branch preloads an interstitial. considerAd rechecks isPro before every
        // show, so a Pro status reported later still suppresses an ad that was already loaded.
        if (dataMan.isPro(this)){
            Log.d("DivemanLog", "Program version: PRO");
            //This is Pro and ads won't be called
        } else {
            Log.d("DivemanLog", "Program version: FREE");
            initAds();
        }

        // Preference checks and forceLocale run before setContentView, so the layout is inflated
        // after whatever settings and locale they apply.
        dataMan.checkPreferences(this);
        LanguageHelper.forceLocale(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer. Registering it as a
        // drawer listener lets it follow the drawer as it slides, and syncState sets the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Load home fragment on start; a recreated activity gets its screens back from the saved
        // state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Home is added rather than replaced and is kept off the back stack, so pressing back
            // on this first screen leaves the activity instead of showing an empty container.
            fragmentTransaction.add(R.id.fragment_placeholder, new Home());
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default
        // handling pop the fragment back stack or finish the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // ON CLICK METHODS
    public void goAir(View v){
        // Being public, void and taking one View, goAir and the handlers after it match the
        // signature the framework needs for android:onClick attributes; the View itself is not
        // read. The locale is forced again before the new fragment is created. The old fragment is
        // kept on the back stack so back returns to it, and the title comes from a string
        // resource, with +"" turning the CharSequence into a String.
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Air_tabs());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // getSupportActionBar is non-null here because onCreate installed the toolbar as the
        // action bar.
        getSupportActionBar().setTitle(getText(R.string.title_activity_air)+"");

        // Each screen change is a chance to show an interstitial; considerAd decides whether one
        // actually appears.
        considerAd();

    }
    /**
     * Same sequence as goAir, opening Nitrox_tabs under the nitrox title.
     */
    public void goNitrox(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Nitrox_tabs());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_nitrox)+"");

        considerAd();

    }
    /**
     * Same sequence as goAir, opening Trimix_tabs; back returns to whichever screen was showing
     * before.
     */
    public void goTrimix(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Trimix_tabs());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_trimix)+"");

        considerAd();

    }
    /**
     * Same sequence as goAir for the Weight screen, matching the drawer's menu_weight branch.
     */
    public void goWeight(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Weight());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_weight)+"");

        considerAd();

    }
    /**
     * Opens Converter; the drawer's menu_converter branch performs the same steps.
     */
    public void goConv(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Converter());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_converter)+"");

        considerAd();

    }

    /**
     * Same sequence as goAir for Blender, matching the drawer's menu_blender branch.
     */
    public void goBlender(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Blender());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_blender)+"");

        considerAd();

    }

    /**
     * Settings goes through the same back-stack and ad steps as the calculators, so leaving it
     * with back returns to the previous screen.
     */
    public void goSettings(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Settings());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_settings)+"");

        considerAd();

    }
    /**
     * Same sequence as goAir for Glossary, matching the drawer's menu_glossary branch.
     */
    public void goGlossary(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new Glossary());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_glossary)+"");

        considerAd();

    }
    /**
     * onNavigationItemSelected has no About branch, so within this class this handler is the way
     * to reach About.
     */
    public void goAbout(View v){
        LanguageHelper.forceLocale(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_placeholder, new About());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(getText(R.string.title_activity_author)+"");

        considerAd();

    }
    /**
     * Maps each drawer item id to the same fragment and title as the matching click handler, plus
     * a Home entry. forceLocale runs once before any branch. An id with no branch changes nothing
     * but still closes the drawer. Returning true marks the tapped item as selected in the
     * NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        LanguageHelper.forceLocale(this);

        if (id == R.id.menu_home) {
            //NAVIGATE TO HOME FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Unlike the Home added in onCreate, this one goes on the back stack, so back from
            // here returns to the screen it replaced.
            fragmentTransaction.replace(R.id.fragment_placeholder, new Home());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_main)+"");

            considerAd();

        }else if (id == R.id.menu_air) {

            //NAVIGATE TO AIR FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Air_tabs());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_air)+"");

            considerAd();

        }else if (id == R.id.menu_nitrox) {
            //NAVIGATE TO NITROX FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Nitrox_tabs());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_nitrox)+"");

            considerAd();

        }else if (id == R.id.menu_trimix) {
            //NAVIGATE TO TRIMIX FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Trimix_tabs());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_trimix)+"");

            considerAd();

        }else if (id == R.id.menu_converter) {
            //NAVIGATE TO CONVERTER FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Converter());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_converter)+"");

            considerAd();

        }else if (id == R.id.menu_weight) {
            //NAVIGATE TO WEIGHT FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Weight());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_weight)+"");

            considerAd();

        }else if (id == R.id.menu_blender) {
            //NAVIGATE TO BLENDER FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Blender());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_blender)+"");

            considerAd();

        }else if (id == R.id.menu_settings) {
            //NAVIGATE TO SETTINGS FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Settings());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_settings)+"");

            considerAd();

        }else if (id == R.id.menu_glossary) {
            //NAVIGATE TO GLOSSARY FRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_placeholder, new Glossary());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(getText(R.string.title_activity_glossary)+"");

            considerAd();

        }

        // The drawer is closed after the transaction is committed, whether or not the id matched a
        // branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows the preloaded interstitial only when three conditions hold: the static DataMan.adTime
     * returns true, DataMan does not report Pro and an ad has finished loading. adTime is called
     * first on every invocation, and the non-short-circuit & evaluates isPro even when adTime
     * returned false.
     */
    private void considerAd(){
        DataMan dataMan = new DataMan();
        boolean showAd = DataMan.adTime();

        if ((!dataMan.isPro(this)) & showAd) {
            // Keď nie je pro

            if (mInterstitialAd != null) {
                // The field is not cleared here; the show callback set in initAds clears it.
                mInterstitialAd.show(this);
            } else {
                // With no ad ready this call only logs and requests nothing; loading is left to
                // initAds.
                Log.d("DivemanLog", "The interstitial wasn't loaded yet.");
            }
        }
    }
    /**
     * Requests one interstitial and wires its lifecycle. On load the ad is stored and given its
     * full-screen callbacks. Once shown the field is cleared, and once dismissed initAds runs
     * again so a later considerAd can find a fresh ad.
     */
    private void initAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("DivemanLog", "Interstitial Ad Loaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("DivemanLog", "The ad was dismissed.");
                                // Cleared before reloading so considerAd cannot reach the
                                // dismissed ad while the next load is in flight.
                                mInterstitialAd = null;
                                // Cyklicky nacitame reklamu
                                initAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("DivemanLog", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Clear the reference so it isn't shown a second time.
                                mInterstitialAd = null;
                                Log.d("DivemanLog", "The ad was shown.");

                            }
                        });

                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("DivemanLog", "Nejde nacist reklama: "+loadAdError.getMessage());
                        // After a failed load considerAd finds null and only logs until initAds is
                        // called again.
                        mInterstitialAd = null;
                    }
                });
    }
}
