/*
 * Passes the fixed name "AppNetWorkerContext", plus the caller's title and access id, to
 * NetWorkerContext.
 */
package renteno.baseapp.net;

public class AppNetWorkerContext  extends NetWorkerContext {

	public AppNetWorkerContext(String baseTitle, int accessId){
		super("AppNetWorkerContext",baseTitle,accessId);
	}
}
