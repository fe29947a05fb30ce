/*
 * Declares the joined-KPs service that the bundle activator registers and then inits with its
 * bundle context; KPs are tracked by node ID through join, leave and lookup.
 */
package sofia.sib.joined;

import org.osgi.framework.BundleContext;

public interface Joined_KPs_Service {

	public abstract void init(BundleContext bundleContext);

	public abstract void onClose();
	
	public abstract boolean isJoined (String nodeID);

	public abstract boolean Join(String nodeID);
	
	public abstract boolean leave(String nodeID);
	
	public abstract String printJoinedKPs();

}
