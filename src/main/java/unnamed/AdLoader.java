package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches ads from the ad server over HTTP. Each line of the answer is an ad, "<image url> <link
 * url>".
 */
public final class AdLoader {
	private final AdListener listener;
	private final String url;
	private final UserAgentThread userAgentThread;
	private String userAgent;

	public AdLoader(AdListener listener, String url) {
		this.listener = listener;
		this.url = url;
		this.userAgentThread = new UserAgentThread(this);
		this.userAgentThread.start();
	}

	public final void requestAds() {
		new AdFetchThread(this).start();
	}

	static void fetchUserAgent(AdLoader loader) {
		loader.userAgent = System.getProperty("microedition.platform") + " "
				+ System.getProperty("microedition.profiles") + " "
				+ System.getProperty("microedition.configuration");
	}

	/**
	 * A 200 answer goes to adsReceived as a Vector of String[2], any other status to
	 * adsReceivedError.
	 */
	static void fetchAds(AdLoader loader) throws IOException, InterruptedException {
		loader.userAgentThread.join();
		HttpConnection connection = (HttpConnection) Connector.open(loader.url);
		try {
			connection.setRequestProperty("User-Agent", loader.userAgent);
			int status = connection.getResponseCode();
			if (status != HttpConnection.HTTP_OK) {
				loader.listener.adsReceivedError(status);
				return;
			}
			String[] lines = PaymentSettings.split(PaymentSettings.read(connection.openInputStream()), "\n");
			Vector ads = new Vector();
			for (int n = 0; n < lines.length; n++) {
				String[] ad = PaymentSettings.split(lines[n].trim(), " ");
				if (ad.length == 2) {
					ads.addElement(ad);
				}
			}
			loader.listener.adsReceived(ads);
		} finally {
			connection.close();
		}
	}
}
