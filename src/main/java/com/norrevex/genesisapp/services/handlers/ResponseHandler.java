package com.norrevex.genesisapp.services.handlers;

import okhttp3.Call;

/**
 * Receives the outcome of a LoginService request: the parsed result, a request that never got an
 * answer (no connection, cancelled), or an answer that reports a failure.
 *
 * @param <T> what a successful answer is turned into
 */
public abstract class ResponseHandler<T> {
    public abstract void onSuccess(T response);

    /** The request failed before an answer arrived; call may be null for queued requests. */
    public abstract void onRequestFailure(Call call, Exception error);

    /** The server answered with a failure; message is its message, error what was wrong. */
    public abstract void onResponseFailure(String message, Exception error);
}
