package com.norrevex.genesisapp.interfaces;

/**
 * Told when a picked (and cropped) image is saved and ready to upload.
 */
public interface ImageUploadListener {
    void onReadyToUpload(String path, int height, int width);
}
