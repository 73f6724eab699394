/*
 * Describes where a request goes: a URL, an HTTP method that defaults to POST, and a retry count
 * that defaults to 1 unless the private constructor sets it.
 */
package com.prinero.auvilink.mynetwork;

public class Endpoint {
    private HttpMethod method = HttpMethod.POST;
    private String url;
    private int retryCount = 1;

    public Endpoint(String url) {
        this.url = url;
    }
    Endpoint(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }
    private Endpoint(String url, HttpMethod method, int retryCount) {
        this.url = url;
        this.method = method;
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public enum HttpMethod {
        /**
         * getValue gives the HTTP verb text, which differs from the constant name only for DEL,
         * whose value is DELETE.
         */
        POST("POST"), GET("GET"), PUT("PUT"), DEL("DELETE");

        private String value;

        HttpMethod(String m) {
            value = m;
        }

        public String getValue() {
            return value;
        }
    }
}
