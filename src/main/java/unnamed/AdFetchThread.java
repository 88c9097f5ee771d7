/*
 * Runs AdLoader.fetchAds for the given loader on its own thread, discarding any exception.
 */
package unnamed;

final class AdFetchThread extends Thread {
	private final AdLoader task;
	
	AdFetchThread(AdLoader task) {
		this.task = task;
	}
	
	public final void run() {
		try{
			AdLoader.fetchAds(this.task);
		}
		catch(Exception e){
			
		}
	}
}
