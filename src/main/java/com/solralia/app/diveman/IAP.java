/*
 * In-app purchase flow for the single product "diveman_pro", built on the Play Billing library.
 * setup must run first: it keeps the activity and context and builds the billing client with a
 * listener that acknowledges completed purchases and sets the stored "pro" flag. buy then
 * connects, queries the product's details and launches the purchase screen on the kept activity.
 * The result arrives later in that listener. The flag is written through DataMan, where isPro
 * reads it.
 */
package com.solralia.app.diveman;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class IAP {
    private BillingClient billingClient;
    private BillingFlowParams billingFlowParams;
    /**
     * Product ids passed to the details query; buy appends to this list on each successful
     * connection.
     */
    private List<String> skuList = new ArrayList<>();
    private Activity activity;
    /**
     * Used to write the "pro" flag after a purchase.
     */
    private Context context;

    public void setup(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // Only purchases in the PURCHASED state unlock. A pending one is passed to
                // handlePurchase, which skips it, and the flag stays unchanged.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    boolean purchased = false;
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchased = true;
                        }
                    }
                    if (purchased) {
                        unlock();
                    }
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // A purchase the account already holds unlocks without a new payment.
                    Log.d("DivemanLog", "Already owned");
                    unlock();
                }
            }
        };

        // With pending purchases enabled, a purchase may first arrive as pending and only later as
        // purchased.
        billingClient = BillingClient.newBuilder(this.context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Acknowledges a completed purchase that hasn't been acknowledged yet, because Play Billing
     * refunds purchases left unacknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                Log.d("DivemanLog", "Purchase acknowledged");
            }
        };

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // The acknowledgement result is only logged.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Log.d("DivemanLog", "Acknowledging purchase...");
            }
        }
    }

    /**
     * Each call opens a new connection. Everything after it runs in asynchronous callbacks, so buy
     * returns before the purchase screen appears.
     */
    public void buy() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    skuList.add("diveman_pro");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                            // When several details come back, each one overwrites
                            // billingFlowParams, so the flow launches for the last one.
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails: skuDetailsList) {
                                    billingFlowParams = BillingFlowParams
                                            .newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();

                                    Log.d("DivemanLog", "SkuDetails acquired");
                                }

                                // Opens the purchase screen on the activity given to setup. The
                                // outcome is delivered to the purchases listener built in setup.
                                BillingResult responseCode = billingClient.launchBillingFlow(activity,billingFlowParams);
                                responseCode.getResponseCode();
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Marks the app as pro by storing "pro" as "true" in the preferences.
     */
    private void unlock() {
        DataMan getLib = new DataMan();
        getLib.setBoolean(this.context, "pro", true);
    }

    private void lock() {
        DataMan getLib = new DataMan();
        getLib.setBoolean(this.context, "pro", false);
    }
}
