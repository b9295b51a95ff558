/*
 * Game-specific network manager that passes its config and its game-server and info-server
 * contexts unchanged to BaseManager.
 */
package renteno.holdem;

import renteno.baseapp.BaseManager;
import renteno.baseapp.net.AppNetWorkerContext;
import renteno.baseapp.net.InfoNetWorkerContext;

public class Manager extends BaseManager {
    public Manager(Config config, AppNetWorkerContext networkWorkerContext, InfoNetWorkerContext infoNetWorkerContext) {
        super(config, networkWorkerContext, infoNetWorkerContext);
    }
}
