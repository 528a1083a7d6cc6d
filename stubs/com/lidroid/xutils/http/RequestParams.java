/* Stand-in for xUtils 2's RequestParams (not served): the form fields of a request. */
package com.lidroid.xutils.http;

public class RequestParams {
    public final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

    public RequestParams() {
        params.setContentEncoding("UTF-8");
    }

    public RequestParams(String charset) {
        params.setContentEncoding(charset);
    }

    public void addBodyParameter(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
    }
}
