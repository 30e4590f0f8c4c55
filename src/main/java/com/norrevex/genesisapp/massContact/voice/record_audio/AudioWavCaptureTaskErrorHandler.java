package com.norrevex.genesisapp.massContact.voice.record_audio;

/**
 * Runnable posted to the UI thread to report a capture error.
 */
public class AudioWavCaptureTaskErrorHandler implements Runnable {
    protected String mMessage;

    public void updateErrorMessage( String message ) {
        mMessage = message;
    }

    @Override
    public void run() {
    }
}
