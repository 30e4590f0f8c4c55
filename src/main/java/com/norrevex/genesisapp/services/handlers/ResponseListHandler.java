package com.norrevex.genesisapp.services.handlers;

import java.util.List;

import okhttp3.Call;

/**
 * Like {@link ResponseHandler}, for requests that answer a list.
 *
 * @param <T> the type of the list's items
 */
public abstract class ResponseListHandler<T> {
    public abstract void onSuccess(List<T> objects);

    public abstract void onRequestFailure(Call call, Exception error);

    public abstract void onResponseFailure(String message, Exception error);
}
