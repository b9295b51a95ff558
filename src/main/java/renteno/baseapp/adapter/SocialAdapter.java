/*
 * Declares one no-argument login operation for platform code to implement.
 */
package renteno.baseapp.adapter;

public interface SocialAdapter {
	void login();
}
