package sofia.sib.joined;

import java.util.Vector;

import org.osgi.framework.BundleContext;

public class Joined_KPs_ServiceImpl implements Joined_KPs_Service {

		
	public Vector<String> JoinedKps ;

	public Joined_KPs_ServiceImpl() {

		super();
		JoinedKps = new Vector();
	}	

	public void init(final BundleContext bundleContext) {

	
	}
	
	public void onClose() {

		
	}
	
	/**
	 * This method checks if a KP is joined or not
	 * @param KP the node ID of the KP
	 * @return true if the KP is joined
	 */
	public boolean isJoined (String KP) {
		
		// Matching uses String equals, so a null ID matches only a null entry.
		if(JoinedKps.contains(KP))
			return true;
		else
			return false;
		
	}
	
	/**
	 * This method makes a KP leave
	 * @param KP the node ID of the KP
	 * @return true if the KP was joined
	 */
	public boolean leave(String KP) {
		// Join keeps each node ID once, so removing it makes the KP leave.
		return JoinedKps.remove(KP);
	
	}
	
	/**
	 * This method joins a KP
	 * @param KP the node ID of the KP
	 * @return true when the KP was added, false when it was already joined
	 */
	public synchronized boolean Join(String KP) {
		return !isJoined(KP) && JoinedKps.add(KP);
	}

	@Override
	public String printJoinedKPs () {
		String temp = "Printing JoinedKPs:\n";
		for (int i = 0; i < JoinedKps.size(); i++) {
			temp += "Joined_" + i + "= " + JoinedKps.elementAt(i) + "\n";
		}
		return temp;
	}

}
