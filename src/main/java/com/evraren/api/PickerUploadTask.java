/*
 * Opens the picker to upload a profile image, reporting through a new PickerUploadListener.
 */
package com.evraren.api;

class PickerUploadTask implements Runnable {

    @Override
    public void run() {
        EvraRenBridge.mBridetro.uploadProfileImageFromPicker(new PickerUploadListener(this));
    }
}
