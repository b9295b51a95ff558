/*
 * Passes the fixed name "InfoNetWorkerContext", plus the caller's title and access id, to
 * NetWorkerContext.
 */
package renteno.baseapp.net;

public class InfoNetWorkerContext extends NetWorkerContext {
	
	public InfoNetWorkerContext(String baseTitle, int accessId){
		super("InfoNetWorkerContext",baseTitle,accessId);
	}

}
