package sofia.sib.joined;

import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This class implements the bundle activator for the bundle which keeps track
 * of the joined KPs.
 */

public class Activator implements BundleActivator {

	/** Joined KPs service which is used internally */
	private Joined_KPs_Service service;

	/** The Joined KPs service tracker */
	private ServiceTracker Joined_KPs_ServiceTracker;

	/** The OSGi bundle context of the bundle */
	private static BundleContext context;

	/**
	 * Returns the OSGi bundle context of this bundle
	 * 
	 * @return the OSGi bundle context of this bundle
	 */
	static BundleContext getContext() {
		return context;
	}

	/**
	 * Start method for the bundle: Registers a new Joined KPs service, tracks
	 * it and initializes the tracked service
	 * 
	 * @param bundleContext
	 *            An OSGi bundle context of this bundle
	 */
	public void start(final BundleContext bundleContext) throws Exception {
		// Kept static so getContext can hand the context to other classes in this package; it is
		// null before start and after stop.
		context = bundleContext;
		
		service = new Joined_KPs_ServiceImpl();
		context.registerService(Joined_KPs_Service.class.getName(), service, new Hashtable());
		// The tracker is opened only after registration, so getService below finds a
		// registered Joined_KPs_Service, and init runs on the tracker's pick rather than the local
		// instance.
		Joined_KPs_ServiceTracker = new ServiceTracker(context,
		Joined_KPs_Service.class.getName(), null);
		Joined_KPs_ServiceTracker.open();
		service = (Joined_KPs_Service) Joined_KPs_ServiceTracker.getService();
		service.init(context);
	}

	/**
	 * Stop method for the bundle: Closes the service tracker and clears the
	 * stored bundle context
	 * 
	 * @param bundleContext
	 *            An OSGi bundle context of this bundle
	 */
	public void stop(final BundleContext bundleContext) throws Exception {
		Joined_KPs_ServiceTracker.close();
		// From here on getContext returns null.
		context = null;
	}
}
