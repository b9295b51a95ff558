/*
 * Receives each transaction BaseStore restores, or the restore error.
 */
package renteno.baseapp.store;

import com.badlogic.gdx.pay.Transaction;

public interface RestoreHandler
{
    void restore(Transaction transaction);

    void onError(Throwable e);
}
