/*
 * Callbacks BillingManager uses to announce a finished setup and each purchase list.
 */
package com.galvivel.app.mbpro.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdatesListener {

    void onBillingClientSetupFinished();
    void onPurchasesUpdated(List<Purchase> purchases);
}
