/*
 * Builds the base store on the adapter's purchase manager, then registers the adapter's store type
 * and key plus one entitlement offer identified as "VIP".
 */
package renteno.holdem.store;

import renteno.baseapp.store.BaseStore;
import renteno.baseapp.store.PlatformStoreAdapter;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;

public class Store extends BaseStore {

    public Store(PlatformStoreAdapter adapter) {
        super(adapter.getPurchaseManager(), new PurchaseManagerConfig());

        purchaseManagerConfig.addStoreParam(adapter.getStoreType(), adapter.getStoreKey());
        // An entitlement is a one-time purchase the user keeps owning.
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("VIP"));
    }
}
