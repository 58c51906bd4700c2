package pill.diary.parsers;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with an HTTP GET and parses the answer as one JSON object.
 */
public class JsonParser_Pills {

	/**
	 * Returns null when the server cannot be reached or does not answer 200.
	 */
	public JSONObject getJSONFromUrl(String url) throws JSONException {
		StringBuilder body = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("JsonParser_Pills", "Status " + connection.getResponseCode() + " from " + url);
				connection.disconnect();
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			connection.disconnect();
		} catch (IOException e) {
			Log.e("JsonParser_Pills", "No answer from " + url + ": " + e);
			return null;
		}
		return new JSONObject(body.toString());
	}
}
