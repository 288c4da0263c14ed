package unnamed;

import android.os.AsyncTask;

/** Pings an address off the UI thread and hands the result text to its callback. */
public final class PingTask extends AsyncTask<String, Void, String> {
    public PingCallback callback;
    public final PingHandler handler = new PingHandler();

    @Override
    protected String doInBackground(String... ips) {
        return handler.ping(ips[0], callback.count);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result);
    }
}
