/*
 * Connects gdx-pay's PurchaseSystem to app-level callbacks. The constructor picks the purchase
 * manager and install registers this object as the observer. Each observer callback is then
 * forwarded to the handler stored for that kind of request. The handlers live in fields set by
 * install, requestPurchase and requestPurchaseRestore, so the matching request must come before
 * its callbacks. All activity is logged through one debug-level logger.
 */
package renteno.baseapp.store;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Logger;

public class BaseStore implements PurchaseObserver
{
    private static final Logger LOGGER = new Logger(BaseStore.class.getSimpleName(), Application.LOG_DEBUG);

    protected RestoreHandler restoreHandler;

    protected InstallHandler installHandler;

    protected PurchaseHandler purchaseHandler;

    protected PurchaseManagerConfig purchaseManagerConfig;

    public BaseStore(PurchaseManager purchaseManager, PurchaseManagerConfig purchaseManagerConfig)
    {
        PurchaseSystem.onAppRestarted();

        this.purchaseManagerConfig = purchaseManagerConfig;

        // Use specified manager first or PurchaseSystem manager
        if (purchaseManager == null)
        {
            // With no manager passed in, one must already be registered with PurchaseSystem, or
            // construction fails with a RuntimeException.
            if (!PurchaseSystem.hasManager())
            {
                throw new RuntimeException("PurchaseSystem has no manager");
            }
        }
        else
        {
            PurchaseSystem.setManager(purchaseManager);
        }
    }

    public void install(InstallHandler installHandler)
    {
        this.installHandler = installHandler;
        // The handler is stored before this call, so handleInstall or handleInstallError can find
        // it even if the result arrives at once.
        PurchaseSystem.install(this, purchaseManagerConfig);
        LOGGER.debug("gdx-pay:Use PurchaseManager: " + PurchaseSystem.getManager().storeName());
    }

    @Override
    public void handleRestore(Transaction[] transactions)
    {
        // Each restored transaction goes separately to the handler set by requestPurchaseRestore;
        // an empty array calls nothing.
        for (Transaction transaction : transactions)
        {
            LOGGER.debug("handleRestore: " + transaction.getIdentifier());
            restoreHandler.restore(transaction);
        }
    }

    @Override
    public void handleRestoreError(Throwable e)
    {
        LOGGER.error("PurchaseObserver:handleRestoreError", e);
        restoreHandler.onError(e);
    }

    @Override
    public void handleInstall()
    {
        LOGGER.debug("PurchaseObserver:handleInstall");
        installHandler.onSucceeded();
    }

    @Override
    public void handleInstallError(Throwable e)
    {
        LOGGER.error("PurchaseObserver:handleInstallError", e);
        installHandler.onError(e);
    }

    @Override
    public void handlePurchase(Transaction transaction)
    {
        LOGGER.debug("PurchaseObserver:handlePurchase: " + transaction.getIdentifier());

        // Only purchased transactions reach the handler; any other state is just logged and the
        // handler is not told.
        if (transaction.isPurchased())
        {
            LOGGER.debug("PurchaseObserver:handlePurchase: Succeeded:" + transaction.getIdentifier());
            purchaseHandler.onSucceeded(transaction);
        }
        else
        {
            LOGGER.debug("PurchaseObserver:handlePurchase: NotPurchased:" + transaction.getIdentifier());
        }
    }

    @Override
    public void handlePurchaseError(Throwable e)
    {
        LOGGER.error("PurchaseObserver:handlePurchaseError", e);

        // Skipped when no purchase handler has been set yet.
        if (purchaseHandler != null)
        {
            purchaseHandler.onError(e);
        }
    }

    @Override
    public void handlePurchaseCanceled()
    {
        LOGGER.debug("PurchaseObserver:handlePurchaseCanceled");

        if (purchaseHandler != null)
        {
            purchaseHandler.onCanceled();
        }
    }

    public void requestPurchase(String productString, PurchaseHandler purchaseHandler)
    {
        // Stored before the purchase starts, so the observer callbacks reach this handler; it
        // replaces any earlier one.
        setPurchaseHandler(purchaseHandler);

        try
        {
            PurchaseSystem.purchase(productString);
        }
        catch (Exception e)
        {
            LOGGER.error("Ads:requestPurchase", e);
            // An exception thrown at once by purchase goes to the same onError, giving the caller
            // one error path.
            this.purchaseHandler.onError(e);
        }
    }

    public void requestPurchaseRestore(RestoreHandler restoreHandler)
    {
        // Stored before the restore starts, so handleRestore and handleRestoreError find it.
        this.restoreHandler = restoreHandler;

        try
        {
            PurchaseSystem.purchaseRestore();
        }
        catch (Exception e)
        {
            LOGGER.error("Ads:requestPurchaseRestore", e);
            this.restoreHandler.onError(e);
        }
    }

    public void setPurchaseHandler(PurchaseHandler purchaseHandler)
    {
        this.purchaseHandler = purchaseHandler;
    }
}
