/*
 * Each test boots a fresh embedded Felix, installs the compiled bundle from target/classes and
 * reaches the Joined KPs service only through the registry lookup in service(). Felix error logs
 * are gathered so the stop test can require that none occurred.
 */
package sofia.sib.joined;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.apache.felix.framework.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * Starts this bundle from its own manifest in an embedded Felix and uses the
 * Joined KPs service from the registry, as other bundles do.
 */
public class ActivatorTest {

	private Felix framework;

	private Bundle bundle;

	private final List<String> errors = new ArrayList<String>();

	@Before
	public void startBundle() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/felix-test-cache");
		// Clearing the cache on first init stops a bundle installed by an earlier run from being
		// reused.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// The bundle loads sofia.sib.joined from the test's class path, so the test can cast the service.
		config.put(Constants.FRAMEWORK_BOOTDELEGATION, "sofia.sib.joined");
		// The application class loader as parent makes the boot-delegated package resolve to the
		// test's own classes, so the cast in service() succeeds.
		config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
		config.put("felix.log.logger", new Logger() {
			protected void doLog(Bundle b, ServiceReference s, int level, String message, Throwable t) {
				if (level == LOG_ERROR)
					errors.add(message + " " + t);
			}
		});
		framework = new Felix(config);
		framework.start();
		// The reference: prefix makes Felix use the directory in place without copying it into the
		// cache.
		bundle = framework.getBundleContext().installBundle("reference:file:target/classes");
		bundle.start();
	}

	@After
	public void stopFramework() throws Exception {
		framework.stop();
		// Waits up to 10 seconds so the next test's framework does not start over this one.
		framework.waitForStop(10000);
	}

	private Joined_KPs_Service service() {
		BundleContext context = framework.getBundleContext();
		ServiceReference reference = context.getServiceReference(Joined_KPs_Service.class.getName());
		// Null when nothing is registered, which the stop test uses to show the service was
		// withdrawn.
		return reference == null ? null : (Joined_KPs_Service) context.getService(reference);
	}

	@Test
	public void joinedKPsAreJoinedUntilTheyLeave() {
		Joined_KPs_Service service = service();
		assertTrue(service.Join("KP-1"));
		// Joining an id that is already joined returns false.
		assertFalse(service.Join("KP-1"));
		assertTrue(service.Join("KP-2"));
		assertTrue(service.isJoined("KP-1"));
		assertFalse(service.isJoined("KP-3"));
		assertTrue(service.leave("KP-1"));
		assertFalse(service.isJoined("KP-1"));
		assertFalse(service.leave("KP-3"));
	}

	@Test
	public void printJoinedKPsNumbersThemInJoinOrder() {
		Joined_KPs_Service service = service();
		assertEquals("Printing JoinedKPs:\n", service.printJoinedKPs());
		service.Join("KP-1");
		service.Join("KP-2");
		// Numbering starts at 0 and follows join order; the header line appears even with no KPs.
		assertEquals("Printing JoinedKPs:\nJoined_0= KP-1\nJoined_1= KP-2\n", service.printJoinedKPs());
	}

	@Test
	public void stopWithdrawsTheServiceAndTheContext() throws Exception {
		assertSame(bundle.getBundleContext(), Activator.getContext());
		bundle.stop();
		assertNull(service());
		assertNull(Activator.getContext());
		assertEquals("[]", errors.toString());
	}
}
