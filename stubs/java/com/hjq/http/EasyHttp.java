package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for EasyHttp: a GET of server + api path with OkHttp, the api object's non-null
 * fields as query parameters and the configured headers, the body parsed with Gson into the
 * listener's type, delivered on the main thread unless the LifecycleOwner is destroyed by then.
 */
public final class EasyHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    private EasyHttp(LifecycleOwner owner) {
        mOwner = owner;
    }

    public static EasyHttp get(LifecycleOwner owner) {
        return new EasyHttp(owner);
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public <T> void request(OnHttpListener<T> listener) {
        Request request;
        try {
            HttpUrl.Builder url = HttpUrl.get(EasyConfig.getInstance().getServer() + mApi.getApi()).newBuilder();
            for (Field field : mApi.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    url.addQueryParameter(field.getName(), String.valueOf(value));
                }
            }
            Request.Builder builder = new Request.Builder().url(url.build());
            for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (Exception e) {
            deliver(() -> listener.onHttpFail(e));
            return;
        }
        Type type = resultType(listener);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(() -> listener.onHttpFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    String body = answer.body().string();
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + ": " + body);
                    }
                    T result = GSON.fromJson(body, type);
                    deliver(() -> listener.onHttpSuccess(result));
                } catch (Exception e) {
                    deliver(() -> listener.onHttpFail(e));
                }
            }
        });
    }

    /**
     * Once the owner is destroyed, the call still goes on and only its result is dropped here,
     * whereas EasyHttp cancels the owner's requests when its lifecycle is destroyed.
     */
    private void deliver(Runnable runnable) {
        MAIN.post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    /** The type argument of OnHttpListener as the listener's class declares it. */
    private static Type resultType(Object listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
