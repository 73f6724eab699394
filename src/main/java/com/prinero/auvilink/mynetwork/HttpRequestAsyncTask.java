/*
 * Runs one request as a chain: doInBackground tries send up to the endpoint's retry count, send
 * posts the body built by buildRequest on a fresh client per attempt, and the body is parsed by
 * the request's parser or NormalResponseParser. onPostExecute then passes the parsed result and
 * the raw body to the callback. The raw body travels in a field set on the worker thread and read
 * on the main thread.
 */
package com.prinero.auvilink.mynetwork;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.parser.NormalResponseParser;
import com.prinero.auvilink.parser.ResponseParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Sends one ApiRequest off the UI thread and hands the parsed reply to the callback on the main
 * thread. The callback is read at delivery time, so it may be set after execute. Network
 * failures, unreadable bodies and parser exceptions all deliver a null response.
 */
public class HttpRequestAsyncTask extends AsyncTask<ApiRequest, Void, BaseResponse> {

    private static final String TAG = "HttpRequestAsyncTask";

    public interface ResponseCallback<T> {
        void onResponse(T response, String body);
    }

    private Context context;
    private ResponseCallback responseCallback;
    private String responseBody;

    public HttpRequestAsyncTask(Context context) {
        this.context = context;
    }

    public void setResponseCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }

    @Override
    protected BaseResponse doInBackground(ApiRequest... requests) {
        // Only the first request is used; any further arguments to execute are ignored.
        ApiRequest request = requests[0];
        String body = null;
        // At least one attempt is made even for a retry count of 0 or less; a count of 3 allows up
        // to 3 sends, and the loop stops at the first body received.
        int attempts = Math.max(1, request.getEndpoint().getRetryCount());
        for (int i = 0; i < attempts && body == null; i++) {
            try {
                body = send(request);
            } catch (IOException e) {
                Log.e(TAG, "request failed: " + e);
            }
        }
        if (body == null) {
            return null;
        }
        // Stored only when a body arrived, so the callback gets "" after a network failure but the
        // raw text when parsing failed or returned null.
        responseBody = body;
        ResponseParser<?> parser = request.getParser();
        if (parser == null) {
            parser = new NormalResponseParser();
        }
        try {
            return parser.parse(context, body);
        } catch (Exception e) {
            Log.e(TAG, "parse failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseResponse result) {
        if (responseCallback != null) {
            responseCallback.onResponse(result, responseBody == null ? "" : responseBody);
        }
    }

    private String send(ApiRequest request) throws IOException {
        // SystemDefaultHttpClient routes through the JVM proxy settings (http.proxyHost/Port).
        SystemDefaultHttpClient client = new SystemDefaultHttpClient();
        // Registers PermissiveCookieSpecFactory under the name "lenient", then selects that name
        // as the client's cookie policy; the two names must match.
        client.getCookieSpecs().register("lenient", new PermissiveCookieSpecFactory());
        HttpClientParams.setCookiePolicy(client.getParams(), "lenient");
        try {
            HttpResponse response = client.execute(buildRequest(request));
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                // A reply without an entity counts as a failed attempt and is retried like a
                // network error.
                throw new IOException("empty reply, HTTP " + response.getStatusLine().getStatusCode());
            }
            return EntityUtils.toString(entity, "UTF-8");
        } finally {
            // Each attempt creates its own client, so its connections are closed here whether the
            // call succeeded or threw.
            client.getConnectionManager().shutdown();
        }
    }

    private HttpUriRequest buildRequest(ApiRequest request) throws IOException {
        // Every request the app builds is a POST of a JSON body (RequestFactory).
        HttpPost method = new HttpPost(request.getEndpoint().getUrl());
        StringEntity entity = new StringEntity(request.getBody(), "UTF-8");
        entity.setContentType("application/json; charset=UTF-8");
        method.setEntity(entity);
        return method;
    }
}
