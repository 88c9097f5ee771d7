package unnamed;

import java.util.Vector;

/**
 * Interface for receiving ad-related events.
 */
public interface AdListener {
	
	/**
	 * Called when ads are received.
	 * 
	 * @param ads Vector containing the received ads.
	 */
	void adsReceived(Vector ads);
	
	/**
	 * Called when receiving ads fails.
	 * 
	 * @param errorCode The error code.
	 */
	void adsReceivedError(int errorCode);
}
