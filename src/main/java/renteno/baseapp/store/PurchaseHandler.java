/*
 * Receives BaseStore purchase outcomes: purchased transaction, cancellation, or error.
 */
package renteno.baseapp.store;

import com.badlogic.gdx.pay.Transaction;

public interface PurchaseHandler
{
    void onSucceeded(Transaction transaction);

    void onCanceled();

    void onError(Throwable e);
}
