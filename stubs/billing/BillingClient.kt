// Stand-in for the app store's billing service (in-app purchases), which can't be had here.
// It charges nobody: every product stays unpaid unless a test's own call sets it paid.
package billing

class BillingClient {
    private val paid = mutableSetOf<String>()

    fun isPurchased(sku: String) = sku in paid

    /** The store's answer to a purchase of [sku]: unpaid, as nothing is charged here. */
    fun launchPurchase(sku: String, onResult: (Boolean) -> Unit) = onResult(isPurchased(sku))

    /** For tests only: the store reports [sku] as paid (or unpaid again). */
    fun setPaid(sku: String, isPaid: Boolean) {
        if (isPaid) paid += sku else paid -= sku
    }
}
