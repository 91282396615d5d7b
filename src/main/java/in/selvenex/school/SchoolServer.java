/*
 * Sends GET or POST requests to the school server and reports the body back on the main thread.
 * One background thread runs every request in submission order. A POST is made by passing a JSON
 * body, which is written before the response code is read. A 200 response is read as UTF-8 and
 * passed to onResult. Any other code, or an IOException, shows a Toast and calls onFailure
 * instead.
 */
package in.selvenex.school;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's client of the school's web server, at the address stored under "ServerUrl" (this
 * machine by default). Requests run off the main thread and their answers come back on it; a
 * failed request says so in a Toast and calls onFailure.
 */
public class SchoolServer {
    private static final String DEFAULT_URL = "http://localhost:8080/";
    /**
     * One thread shared by all callers, so a slow request holds up every later one.
     */
    private static final Executor REQUESTS = Executors.newSingleThreadExecutor();

    public abstract static class Callback {
        public abstract void onResult(String body);

        public void onFailure() {
        }
    }

    public static void get(Context context, String path, Callback callback) {
        request(context, path, null, callback);
    }

    /**
     * Sends the JSON body to the path.
     */
    public static void post(Context context, String path, String json, Callback callback) {
        request(context, path, json, callback);
    }

    private static void request(final Context context, String path, final String json, final Callback callback) {
        final String url = Prefs.with(context).getSharedPreferences().getString("ServerUrl", DEFAULT_URL) + path;
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // With output enabled, HttpURLConnection sends a POST instead of a GET.
                    if (json != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(json.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // Only 200 counts as success; 201, 204 or any error code leave body null and
                    // take the failure path.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String answer = body;
                // The callback and the Toast both need the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 response with an empty body gives "", which still counts as a
                        // result.
                        if (answer != null) {
                            callback.onResult(answer);
                        } else {
                            Toast.makeText(context, R.string.server_failed, Toast.LENGTH_LONG).show();
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
