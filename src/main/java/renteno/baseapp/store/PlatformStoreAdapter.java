/*
 * Supplies a platform's purchase manager plus store key and store type strings.
 */
package renteno.baseapp.store;

import com.badlogic.gdx.pay.PurchaseManager;

public interface PlatformStoreAdapter
{
    PurchaseManager getPurchaseManager();

    String getStoreKey();

    String getStoreType();
}
