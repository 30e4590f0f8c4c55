package com.norrevex.genesisapp.massContact.voice.record_audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * AudioWavCapture
 * <p>
 * Implements a Runnable that will capture audio data from the microphone.
 */
public class AudioWavCapture implements Runnable {

    public boolean isRecording;
    public String voiceMessageFilename;   // The name of the File that will hold the captured audio

    private final Handler mHandler;
    private final Context context;
    private File voiceMessageFile;
    private FileOutputStream outStream;
    private final AudioWavCaptureTaskErrorHandler errorHandler;
    private int bufferSize;
    private AudioRecord recordInstance;


    public AudioWavCapture( Context context, String filename, AudioWavCaptureTaskErrorHandler messageError ) {
        this.voiceMessageFilename = filename;
        this.errorHandler = messageError;
        this.context = context;
        mHandler = new Handler( Looper.getMainLooper() );
    }


    /*
     * Stop the recording (as soon as we can)
     */
    public void stopCapture() {
        isRecording = false;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority( android.os.Process.THREAD_PRIORITY_URGENT_AUDIO );

        // Configure microphone ready for recording and create a disk file to hold the encoded audio data
        if ( !prepareRecorder() ) {
            return;
        }
        if ( !prepareOutput() ) {
            return;
        }

        isRecording = true; // Start recording

        // "Buffer" to store all PCM bytes
        byte[] buffer = new byte[ bufferSize ];

        // Start the microphone
        recordInstance.startRecording();

        // Record until we stop it or forced to by an error
        try {
            while ( isRecording ) {
                int readResult = recordInstance.read( buffer, 0, buffer.length );
                if ( readResult < 0 ) {
                    throw new IOException( "The microphone answered with error " + readResult );
                }
                int bufferReadResult = readResult / 2;

                byte[] ulawEncoded = new byte[ bufferReadResult ];
                AudioULawEncoder.encode( buffer, 0, ulawEncoded, 0, bufferReadResult );

                // Write the full buffer at once
                outStream.write( ulawEncoded );
            }
        }
        catch ( IOException e ) {
            errorHandler.updateErrorMessage( "An exception occurred when writing to disk or reading from the microphone\n" +
                    e.getLocalizedMessage() + "\nWhat you have recorded so far should be saved to disk." );
            runOnUiThread( errorHandler );
        }
        catch ( OutOfMemoryError e ) {
            errorHandler.updateErrorMessage( "Out of memory - what you recorded up to now has been saved." );
            runOnUiThread( errorHandler );
            System.gc();
        }

        // Stop microphone recording. We will be out of this run() method soon anyway...
        Log.d( "Capture", "Recording stopped" );
        recordInstance.stop();
        try {
            outStream.close();  // Flush the output stream (we have already stopped recording so we don't have to use a separate thread)
            AudioWavHeader.updateFile( voiceMessageFile );
        }
        catch ( Exception e ) {
            Log.e( "ERROR", e.getMessage(), e );
        }
        finally {
            outStream = null;   // No class-level references to any of the objects we create in this run() method.
            voiceMessageFile = null;
        }
    }

    /**
     * Delete any old temp file and create a new one that will be where we store the captured audio
     */
    private boolean prepareOutput() {
        voiceMessageFile = new File( voiceMessageFilename );

        // Delete any old file and create a new one
        if ( voiceMessageFile.exists() ) {
            boolean deleted = voiceMessageFile.delete();

            Log.d( "FILE", String.format( Locale.US, "Voice file deleted? %s", deleted ? "Yes" : "" ) );
        }
        try {
            boolean created = voiceMessageFile.createNewFile();

            Log.d( "FILE", String.format( Locale.US, "Voice file created? %s", created ? "Yes" : "" ) );

            outStream = new FileOutputStream( voiceMessageFile );

            AudioWavHeader.writeToStream( outStream, 0 ); // Update the header with accurate information when done recording the audio

        } catch ( Exception e ) {
            errorHandler.updateErrorMessage( "The audio file couldn't be created" );
            runOnUiThread( errorHandler );
        }

        return outStream != null;
    }


    /**
     * Get the microphone ready for recording 16-bit mono PCM at 8 kHz.
     */
    @SuppressLint( "MissingPermission" )
    private boolean prepareRecorder() {
        int desiredSamplingFreq = 8000;

        int minBufferSize = AudioRecord.getMinBufferSize( desiredSamplingFreq, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT );

        if ( AudioRecord.ERROR_BAD_VALUE == minBufferSize || AudioRecord.ERROR == minBufferSize ) {
            errorHandler.updateErrorMessage( "Your audio hardware doesn't support the sampling rate you have specified." );
            runOnUiThread( errorHandler );
            return false;
        }
        bufferSize = 2 * (minBufferSize);
        if ( ActivityCompat.checkSelfPermission( context, Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED ) {
            return false;
        }
        recordInstance = new AudioRecord( MediaRecorder.AudioSource.MIC, desiredSamplingFreq, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize );

        if ( recordInstance.getState() != AudioRecord.STATE_INITIALIZED ) {
            errorHandler.updateErrorMessage( "Unable to access the audio recording hardware - is your mic working?" );
            runOnUiThread( errorHandler );
            return false;
        }
        return true;
    }

    /**
     * Send output to the UI thread for thread-safe display.
     */
    private void runOnUiThread( Runnable action ) {
        mHandler.post( action );
    }
}
