/*
 * Activity base that tracks whether the user holds one of three premium subscription products and
 * starts the purchase flow for one of them. Billing is set up only once the board view exists.
 * Every purchase update recomputes the premium flag, disables the premium button when premium, and
 * refreshes the theme settings fragment's button if that fragment is present. Purchases are
 * queried again on each resume once billing reports OK, and the billing manager is released on
 * destroy.
 */
package com.galvivel.app.mbpro;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galvivel.app.mbpro.billing.BillingManager;
import com.galvivel.app.mbpro.billing.BillingUpdatesListener;
import com.galvivel.app.mbpro.billing.IBillingManager;
import com.galvivel.app.mbpro.export.IExportable;
import com.galvivel.app.mbshare.IMainActivity;

import java.util.List;

abstract class DefaultSubsMainActivity extends AbstractResultHandlerActivity
    implements
    IMainActivity,
    IExportable, IModeController {
    
    private static String D_SKU_PREMIUM_200 = "premium_200"; // デフォルトの製品1
    
    private static String D_SKU_PREMIUM_200A = "premium_200a"; // デフォルトの製品2

    private static String SKU_PREMIUM_200B = "premium_200b"; // デフォルトの製品3<br/>
                                        // 購入にはこちらを使う
    
    private final static String PREMIUM_SKU_LIST[] = {
        D_SKU_PREMIUM_200,
        D_SKU_PREMIUM_200A,
        SKU_PREMIUM_200B,
    };
    
    private boolean _premium;
    
    private IBillingManager mBillingManager;



    /**
     * Billing starts here rather than at creation, so until this runs mBillingManager is null, and
     * onResume, doPurchasePremiumSubs and onDestroy skip it.
     */
    protected void callbackWhenBoardViewCreated() {
	// check if the premium status already changed
	initBillingManager();
    }

    private void initBillingManager() {

        mBillingManager = new BillingManager(this, new BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Premium is true if any SKU of any purchase equals any entry in PREMIUM_SKU_LIST;
                // an empty purchase list yields false.
                boolean premium = false;
                for(Purchase purchase: purchases) {
                    for(String sku: purchase.getSkus()) {
                        for(String premiumSku: PREMIUM_SKU_LIST) {
                            if(sku.equals(premiumSku)) {
                                premium = true;
                                break;
                            }
                        }
                    }
                }
                setPremium(premium);
                final CurrentThemeSettingsPreferencesFragment f = getCurrentThemeSettingsPreferencesFragment();
                if (f != null) {
                    f.updatePremiumButtonStatus();
                }
            }
        });
    }


    protected abstract void doMakeGetPremiumButtonDisable();
    
    private void setPremium(final boolean premium) {
        _premium = premium;
        
        // Only the premium case touches the button; a false result just stores the flag.
        if (premium) {
            doMakeGetPremiumButtonDisable();
        }
    }




    protected abstract CurrentThemeSettingsPreferencesFragment getCurrentThemeSettingsPreferencesFragment();

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped until billing exists and its client has reported OK, so a resume during setup
        // sends no query.
        if(mBillingManager != null
                && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            mBillingManager.queryPurchases();
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final boolean isPremium() {
        return _premium;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void doPurchasePremiumSubs() {
	if (null == mBillingManager) {
	    return;
	}

	// Of the listed products, only the third is ever bought, and always as a subscription.
	mBillingManager.initiatePurchaseFlow(SKU_PREMIUM_200B, BillingClient.SkuType.SUBS);
    }


    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        if(mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

}
