/*
 * Wraps a Play Billing BillingClient for one Activity and reports purchases to a
 * BillingUpdatesListener. The constructor builds the client and connects. Once setup reports OK,
 * it calls onBillingClientSetupFinished and then queries subscription purchases. Requests go
 * through executeServiceRequest, which runs them at once while connected and otherwise reconnects
 * and runs them only if that setup succeeds. Purchases from the library's update callback and from
 * the subscription query both pass through ValidPurchaseListFilter before reaching the listener.
 */
package com.galvivel.app.mbpro.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements IBillingManager {
    private BillingClient mBillingClient;
    /**
     * Set and cleared only by the connection callbacks; it decides whether a request runs now or
     * waits for a reconnect.
     */
    private boolean mIsServiceConnected;
    private final BillingUpdatesListener mUpdatesListener;
    private final Activity mActivity;
    /**
     * Holds the code of the latest setup attempt, OK or not; it keeps the int default until the
     * first setup callback.
     */
    private int mBillingClientResponseCode;
    @Override
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mUpdatesListener = updatesListener;
        // Receives, among others, the results of flows launched by initiatePurchaseFlow.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // Only an OK result reaches the listener; cancelled or failed flows are dropped
                // without any callback.
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    mUpdatesListener.onPurchasesUpdated(new ValidPurchaseListFilter().findAll(purchases));
                }
            }
        };
        // The Play Billing builder requires enablePendingPurchases before build.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        Runnable runable= new Runnable() {
                              @Override
                              public void run() {
                                  updatesListener.onBillingClientSetupFinished();
                                  queryPurchases();
                              }
                          };
        // If this first setup fails, neither onBillingClientSetupFinished nor the purchase query
        // runs; a later queryPurchases or initiatePurchaseFlow tries the connection again.
        startServiceConnection(runable);
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The runnable runs only on OK; otherwise it is discarded, not kept for a later
                // connection.
                final int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Written after the runnable, so code inside executeOnSuccess still sees the
                // previous code.
                mBillingClientResponseCode = responseCode;
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; no reconnect happens until the next request passes
                // through executeServiceRequest.
                mIsServiceConnected = false;
            }
        });
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // When subscriptions are not supported, nothing is queried and the listener is not
                // called.
                if (isSubscriptionsSupported(mBillingClient))
                {
                    mBillingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                              .setProductType(SkuType.SUBS)
                              .build(),
                            new
                              PurchasesResponseListener()
                            {
                              @Override
                              public void
                              onQueryPurchasesResponse(
                                  BillingResult billingResult
                                  , List<Purchase> list
                              ) {
                                // Forwards the list whatever code billingResult carries.
                                mUpdatesListener.onPurchasesUpdated(new ValidPurchaseListFilter().findAll(list));
                              }
                            });
                }
                
            }
        };
        executeServiceRequest(queryToExecute);
    }

    /**
     * Ensure that we have an established connection to the billing client. If not establish it.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    
    private static
    boolean
    isSubscriptionsSupported(BillingClient billingClient) {
        BillingResult billingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int       responseCode = billingResult.getResponseCode();
        boolean flag;
        // Any code other than OK, such as FEATURE_NOT_SUPPORTED, counts as unsupported.
        if (responseCode == BillingResponseCode.OK){
            flag= true;
        } else {
            flag= false;
        }
        return flag;
    }

    /**
     * Start a purchase flow
     */
    
    public void initiatePurchaseFlow(
            final String skuId, final String billingType) {
        // Looks up details for the single SKU id under the given type, then launches the flow with
        // the first match; the outcome arrives later through the PurchasesUpdatedListener built in
        // the constructor.
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<> ();
                skuList.add(skuId);
                SkuDetailsParams.Builder skuDetailsParams =
                    SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skuList).setType(billingType);
                SkuDetailsResponseListener skuDetailsResponceListener=
                        new SkuDetailsResponseListener() {

                            @Override
                            public void
                            onSkuDetailsResponse(
                                    BillingResult billingResult
                                    , List<SkuDetails> skuDetailsList){
                                // A null or empty list, whatever billingResult says, starts no
                                // flow and reports nothing.
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    SkuDetails skuDetails = skuDetailsList.get(0);
                                    BillingFlowParams flowParams =
                                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    // The returned code is read but not kept, so a launch failure
                                    // is not surfaced here.
                                    mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
                                }
                            }
                        };
                mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(), skuDetailsResponceListener);
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Clear the resources
     */
    
    public void destroy() {
        // The connection is ended and the reference released only when the client is ready; once
        // released, the other methods cannot be used, since each reaches mBillingClient.
        if(mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient= null;
        }
    }

    /**
     * No signature check is done on the device; every purchase is accepted.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        return true;
    }

    /**
     * Helper to filter only signed purchases
     */
    private class ValidPurchaseListFilter {

        /**
         * Returns a new list, in input order, of every purchase verifyValidSignature accepts; a
         * null input list would throw NullPointerException in the loop.
         */
        List<Purchase> findAll(List<Purchase> purchases) {
          List<Purchase> validPurchases = new ArrayList<> ();
            for (Purchase purchase : purchases) {
                // Verify signature
                if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    validPurchases.add(purchase);
                }
            }
            return validPurchases;
        }

    }
}
