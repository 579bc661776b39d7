/*
 * Lets a caller pick an image from the gallery. The fragment attaches itself to the given
 * activity, starts the system picker, and on a successful result copies the chosen image through
 * TakePhotoUtils. The listener then gets the copy's absolute path together with the condition and
 * description stored earlier, so setPickCondition and setOnTakePhotoListener belong before
 * pickPhotoByPicker.
 */
package com.mirovik.qihang.lib.takephoto;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Description: 从系统相册选图，无界面的 Fragment 接收选图结果
 */
public class TakePhotoProxy extends Fragment {
    private static final int REQUEST_PICK = 2;

    private int mCondition;
    private String mDescription;
    private TakePhotoUtils.OnTakePhotoListener mListener;

    /**
     * Both are handed back unchanged in onTakePhoto.
     */
    public void setPickCondition(int condition, String description) {
        mCondition = condition;
        mDescription = description;
    }

    public void setOnTakePhotoListener(TakePhotoUtils.OnTakePhotoListener listener) {
        mListener = listener;
    }

    public void pickPhotoByPicker(Activity activity) {
        // startActivityForResult sends its result only to an attached fragment; a second pick
        // reuses the attachment made by the first.
        if (!isAdded()) {
            activity.getFragmentManager().beginTransaction().add(this, null).commitNow();
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    /**
     * A cancelled pick calls nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without a Uri is treated like a cancel.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            File file = TakePhotoUtils.copyToImageFolder(getActivity(), data.getData());
            if (mListener != null) {
                mListener.onTakePhoto(mCondition, file.getAbsolutePath(), mDescription);
            }
        } catch (IOException e) {
            // A failed copy is only printed, and the listener hears nothing.
            e.printStackTrace();
        }
    }
}
