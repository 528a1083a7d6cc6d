/*
 * Stand-in for xUtils 2's HttpUtils (not served): sends a GET or a form POST through
 * android-async-http and answers a 2xx with onSuccess, anything else with onFailure, on the main
 * thread.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {
    /** Each request keeps its own context over the client's shared one, whose connection another request may have released. */
    private final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest request,
                String contentType, ResponseHandlerInterface handler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing in this stub, unlike xUtils 2, whose send returns an HttpHandler that the
     * caller can use to cancel the request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        TextHttpResponseHandler handler = new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // The reason phrase is always "OK" in this stub, whereas xUtils 2 takes it from
                // the status line of the response.
                callBack.onSuccess(new ResponseInfo<String>(body, statusCode, "OK"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                String msg = body != null ? body : String.valueOf(error);
                callBack.onFailure(new HttpException(statusCode, msg, error), msg);
            }
        };
        com.loopj.android.http.RequestParams form = params == null ? null : params.params;
        if (method == HttpRequest.HttpMethod.POST) {
            client.post(url, form, handler);
        } else {
            client.get(url, form, handler);
        }
    }
}
