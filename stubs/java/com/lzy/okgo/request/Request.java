/* Stand-in for OkGo's request builder (see com.lzy.okgo.OkGo): collects tag and params, then runs
 * the call asynchronously through OkHttp with the common headers. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is left out. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R params(String key, File file) {
        files.put(key, file);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build() throws Exception;

    /**
     * No onStart or onFinish callback is run here, unlike the library, which calls both around
     * every request.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okhttp3.Request.Builder builder;
        try {
            builder = build();
        } catch (Exception e) {
            deliver(callback, Response.<T>error(e));
            return;
        }
        for (Map.Entry<String, String> header : okGo.getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okGo.getOkHttpClient().newCall(builder.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // This stub treats any non-2xx status as an error, while the library fails
                    // only on 404 and 5xx and passes other codes to convertResponse.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new HttpException(response.code(), response.message());
                    }
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable e) {
                    result = Response.error(e);
                }
                if (!call.isCanceled()) deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
