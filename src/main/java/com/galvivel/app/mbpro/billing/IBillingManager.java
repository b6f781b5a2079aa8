package com.galvivel.app.mbpro.billing;

public interface IBillingManager {

    
    int getBillingClientResponseCode();
    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    
    void queryPurchases();
    
    void initiatePurchaseFlow(final String skuId, final String billingType);
    /**
     * Clear the resources
     */
    
    void destroy();
}
