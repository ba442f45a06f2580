// Stand-in for the Facebook SDK (a sign-in service is not rebuilt): only the members that
// SocialService calls. The graph is a local JSON file that the system property
// facebook.graph.file names: a GET of a path answers what the file holds under that path, a POST
// appends its parameters to the array under its path.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GraphRequest {
	public static final String GRAPH_FILE_PROPERTY = "facebook.graph.file";

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final String graphPath;
	private final HttpMethod httpMethod;
	private Bundle parameters;
	private Callback callback;

	/**
	 * The access token is ignored, whereas the Facebook SDK uses it to authorize the request.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
	}

	public void setParameters(Bundle parameters) { this.parameters = parameters; }

	public void setCallback(Callback callback) { this.callback = callback; }

	/** Answers on the main thread. */
	public void executeAsync() {
		// The Facebook SDK sends the request on a background thread and returns a
		// GraphRequestAsyncTask; here nothing is returned, and the file is read and written on the
		// main looper itself.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GraphResponse response = execute();
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private GraphResponse execute() {
		try {
			File file = new File(System.getProperty(GRAPH_FILE_PROPERTY));
			JSONObject graph = file.exists()
					? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
			if (httpMethod == HttpMethod.POST) {
				JSONObject posted = new JSONObject();
				for (String key : parameters.keySet()) {
					posted.put(key, parameters.get(key));
				}
				graph.append(graphPath, posted);
				Files.write(file.toPath(), graph.toString(2).getBytes(StandardCharsets.UTF_8));
				return new GraphResponse(posted, null);
			}
			JSONObject object = graph.optJSONObject(graphPath);
			if (object == null) {
				return new GraphResponse(null, new FacebookRequestError("Nothing at " + graphPath));
			}
			return new GraphResponse(object, null);
		} catch (Exception e) {
			return new GraphResponse(null, new FacebookRequestError(e.toString()));
		}
	}
}
