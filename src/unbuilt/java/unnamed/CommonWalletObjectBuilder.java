/*
 * Wraps a CommonWalletObject and writes fields straight into that same instance. setObjectId
 * returns the builder so calls can be chained, and getWalletObject hands back the wrapped object
 * with every change already applied.
 */
package unnamed;

import com.google.android.gms.wallet.wobs.CommonWalletObject;

public final class CommonWalletObjectBuilder{
   final CommonWalletObject walletObject;

   private CommonWalletObjectBuilder(CommonWalletObject walletObject) {
      this.walletObject = walletObject;
   }

   public CommonWalletObjectBuilder(CommonWalletObject walletObject, WalletObjectBuilderMarker marker) {
      this(walletObject);
   }

   public CommonWalletObject getWalletObject() {
      return this.walletObject;
   }

   public CommonWalletObjectBuilder setObjectId(String objectId) {
      this.walletObject.bnX = objectId;
      return this;
   }

}
