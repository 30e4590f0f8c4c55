/*
 * Shows the details screen for the inherited formId by filling the frame container with a
 * FormDetailsFragment built from the launching intent's extras, and passes picked files to that
 * fragment for upload. When the file picker returns under request code 478, the chosen URI's
 * display name and size are read from its content provider or from the file system. The size is
 * then checked against a 40 MB limit before startUpload is called. The tag ID sent with the upload
 * is whatever onActivityReenter last stored.
 */
package com.norrevex.fmskit.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.fragment.app.FragmentTransaction;

import com.norrevex.fmskit.details.FormDetailsFragment;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.genesisapp.R;

import java.io.File;

public class FormDetailsActivity extends BaseFormActivity {

    //region Inner Class Variables
    FormDetailsFragment detailsFragment;
    /**
     * Stays empty until onActivityReenter receives result code 478 carrying PICKFILE_ID, and is
     * passed unchanged to startUpload.
     */
    String fileUploadTagId = "";
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only delegates, so permission results reach the superclass and any fragments unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_details);

        String branded = "";
        boolean isFromListView = false;
        boolean isFromCalendar = false;
        boolean isShowSpecial = false;
        // With no extras the defaults stand: an empty brand and every flag false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            branded = extras.getString(Constants.branded, "");
            isFromListView = extras.getBoolean(Constants.fromListView, false);
            isShowSpecial = extras.getBoolean(Constants.argShowSpecial, false);
            isFromCalendar = extras.getBoolean(Constants.fromCalendar, false);
        }

        // The fifth argument is always true from this screen; the other values come straight from
        // the extras read above.
        detailsFragment = FormDetailsFragment.newInstance(formId, branded, isFromListView, isFromCalendar, true, isShowSpecial);

        //create a fragment transaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //replace the current fragment container with the new fragment and commit the transaction
        fragmentTransaction.replace(R.id.frameContainer, detailsFragment);
        // The fragment is kept in detailsFragment so that onActivityResult can hand it picked
        // files later.
        fragmentTransaction.commit();
    }

    //region Helper Methods
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // This stays 0 unless a content query or the picked file reports a size, and validSize rejects 0.
        long sizeInBytes = 0;
        // 478 is the file picker request code
        if (requestCode == 478
                && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                if (detailsFragment != null) {
                    String uriString = uri.toString();
                    File myFile = new File(uriString);
                    String path = myFile.getAbsolutePath();
                    String displayName = "";

                    // For content URIs, the name and size come from the provider's first
                    // OpenableColumns row.
                    if (uriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(uri, null, null, null, null);
                            // An empty result leaves the name empty and the size 0, so validSize
                            // rejects the file.
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                sizeInBytes = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                            }
                        } finally {
                            // Runs in finally so the cursor is closed even when reading a column
                            // throws.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if (uriString.startsWith("file://")) {
                        displayName = myFile.getName();
                        sizeInBytes = new File(uri.getPath()).length();
                    }

                    // The upload starts only when the size passes; otherwise validSize has already
                    // shown a toast.
                    if (validSize(sizeInBytes)) {
                        detailsFragment.startUpload(uri, fileUploadTagId, displayName);
                    }
                }
            }
        }
    }

    /**
     * Zero means unknown or empty; the limit is 41943040 = 40 × 1024 × 1024, so a file of exactly
     * 41943040 bytes is accepted and one of 41943041 is refused.
     */
    private boolean validSize(long sizeInBytes) {
        if (sizeInBytes == 0) {
            showToastWithMessage("Invalid file");
            return false;
        } else if (sizeInBytes > 41943040) {
            showToastWithMessage("Please select a file smaller than 40mb");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Here the picker code 478 is compared with the result code; getStringExtra gives null if
        // PICKFILE_ID is absent, and that null is what the next upload receives.
        if(resultCode == 478) {
            fileUploadTagId = data.getStringExtra("PICKFILE_ID");
        }
    }
    //endregion
}
