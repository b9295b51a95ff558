/*
 * Receives the outcome of BaseStore.install: success or the error.
 */
package renteno.baseapp.store;

public interface InstallHandler
{
    void onSucceeded();

    void onError(Throwable e);
}
