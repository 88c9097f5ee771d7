/*
 * Runs AdLoader.fetchUserAgent on its own thread, discarding any exception.
 */
package unnamed;

final class UserAgentThread extends Thread {
	private final AdLoader task;
	
	UserAgentThread(AdLoader task) {
		this.task = task;
	}
	
	public final void run() {
		try{
			AdLoader.fetchUserAgent(this.task);
		}
		catch (Exception e){
			
		}
	}
}
