/*
 * Sends a form-encoded POST in the background. setParams supplies name/value pairs, setHandle the
 * handler, and execute the URL. doInBackground builds and writes the body and reads the whole
 * reply as one string. onPostExecute then runs on the main thread and posts that string to the
 * handler, so a handler has to be set before the task finishes.
 */
package com.peltenor.dailyvoc.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts its parameters as a form to the given URL off the main thread, then hands the answer to
 * the handler as the string "RESPONSE" of the message's data (null when the request failed).
 */
public class SyncServer extends AsyncTask<String, Void, String> {
	private Handler handler;
	/**
	 * Each entry is a pair with the name at index 0 and the value at index 1; an empty list sends
	 * an empty body.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void setParams(ArrayList<String[]> params) {
		this.params = params;
	}

	public static boolean isInternetConnected(Context context) {
		return TrungstormsixHelper.isInternetConnected(context);
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder body = new StringBuilder();
			for (String[] param : params) {
				// The '&' goes only between pairs: [["a","1"],["b","x y"]] gives "a=1&b=x+y",
				// because URLEncoder turns spaces into '+'.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
			// Only the first URL passed to execute is used.
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			// The "\\A" delimiter makes the whole stream one token; an empty reply has no token,
			// hence the "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String response = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return response;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		Message message = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("RESPONSE", response);
		message.setData(data);
		handler.sendMessage(message);
	}
}
