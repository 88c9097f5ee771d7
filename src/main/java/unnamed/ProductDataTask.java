/*
 * Builds product info off the caller's thread: each id's price point comes from app properties,
 * its price and currency from the manager's table, and the array goes to productDataReceived. A
 * null id list does nothing.
 */
package unnamed;

final class ProductDataTask implements Runnable
  {
    private final String[] productIds;
    private final InAppPurchaseManager manager;

      ProductDataTask(final InAppPurchaseManager manager, final String[] newProductIds)
      {
        this.manager = manager;
        this.productIds = newProductIds;
      }
      public final void run() {
      if (this.productIds == null)
        return;
      // Copies the ids into the shared pending list, so a later country-code reply can repeat this
      // request.
      InAppPurchaseManager.setPendingArgs(new String[this.productIds.length]);
      System.arraycopy(this.productIds, 0, InAppPurchaseManager.getPendingArgs(), 0, this.productIds.length);

      final ProductInfo[] prod = new ProductInfo[this.productIds.length];

      String prodId = null;
      String pricepoint = null;
      String price = null;
      String currency = null;

      for (int n = 0; n < this.productIds.length; n++) {
        prodId = this.productIds[n];
        pricepoint = InAppPurchaseManager.lookupPricepoint(this.manager, prodId);
        if (pricepoint != null) {
          price = InAppPurchaseManager.resolvePrice(this.manager, pricepoint);
          currency = InAppPurchaseManager.getCurrency(this.manager);
        }

        prod[n] = new ProductInfo(prodId, price, currency);
        // Cleared on each pass, so an id with no price point gets null price and currency, not the
        // previous id's values.
        pricepoint = null;
        price = null;
        currency = null;
      }

      InAppPurchaseManager.setProductDataInProgress(this.manager, true);

      InAppPurchaseManager.getListener(this.manager).productDataReceived(prod);

      InAppPurchaseManager.setProductDataInProgress(this.manager, false);
    }
  }
