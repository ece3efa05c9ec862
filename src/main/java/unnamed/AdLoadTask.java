package unnamed;

import android.os.AsyncTask;

/**
 * Sends one ServerRequest query in the background ("https://api.example/?" + the query) and
 * counts the attempt on the request; the reply body is not used.
 */
public class AdLoadTask extends AsyncTask<Void, Void, Boolean> {
	private final ServerRequest request;

	public AdLoadTask(ServerRequest request) {
		this.request = request;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		request.attempts++;
		try {
			new AdFetcher().getString("https://api.example/?" + request.buildQuery());
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}
}
