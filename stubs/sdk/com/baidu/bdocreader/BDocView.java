// Plain stand-in for com.baidu.bdocreader.BDocView of a document reader SDK that no package
// registry serves; written from the app's calls, only the members it uses. Instead of rendering
// pages it shows the document's text as the host serves it.
package com.baidu.bdocreader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a document: loadDoc fetches &lt;host&gt;/&lt;docId&gt;?token=&lt;token&gt; over HTTP on a
 * background thread, shows the text it gets, and tells the listener on the main thread whether
 * the load completed or failed. A host without a scheme is taken as http.
 */
public class BDocView extends TextView {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDocLoadStateListener onDocLoadStateListener;

    public interface OnDocLoadStateListener {
        void onDocLoadComplete();

        void onDocLoadFailed(String error);

        void onCurrentPageChanged(int page);
    }

    public BDocView(Context context) {
        super(context);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        onDocLoadStateListener = listener;
    }

    public void loadDoc(BDocInfo docInfo) {
        String host = docInfo.getHost() == null ? "" : docInfo.getHost().trim();
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        HttpUrl hostUrl = HttpUrl.parse(host);
        if (hostUrl == null || docInfo.getDocId() == null) {
            loadFailed("invalid document address: " + docInfo.getHost() + " " + docInfo.getDocId());
            return;
        }
        HttpUrl.Builder url = hostUrl.newBuilder().addPathSegment(docInfo.getDocId());
        if (docInfo.getToken() != null) {
            url.addQueryParameter("token", docInfo.getToken());
        }
        Request request = new Request.Builder().url(url.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadFailed(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String text;
                try {
                    if (!response.isSuccessful()) {
                        loadFailed("HTTP " + response.code());
                        return;
                    }
                    text = response.body().string();
                } catch (IOException e) {
                    loadFailed(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setText(text);
                        if (onDocLoadStateListener != null) {
                            onDocLoadStateListener.onDocLoadComplete();
                        }
                    }
                });
            }
        });
    }

    private void loadFailed(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDocLoadStateListener != null) {
                    onDocLoadStateListener.onDocLoadFailed(error);
                }
            }
        });
    }
}
