package com.norrevex.genesisapp.services.handlers;

import okhttp3.Call;

/**
 * Like {@link ResponseHandler}, for requests whose success carries nothing.
 */
public abstract class SimpleResponseHandler {
    public abstract void onSuccess();

    public abstract void onRequestFailure(Call call, Exception error);

    public abstract void onResponseFailure(String message, Exception error);
}
