/*
 * Passes the purchase check and the purchase flow for a product id straight to the billing client,
 * keeping no state of its own.
 */
package ads

import billing.BillingClient

/**
 * The remove-ads purchase state, as the billing service reports it.
 */
class AdRepository(val billing: BillingClient) {
    fun isAdsRemoved(sku: String) = billing.isPurchased(sku)

    fun purchase(sku: String, onResult: (Boolean) -> Unit) = billing.launchPurchase(sku, onResult)
}
