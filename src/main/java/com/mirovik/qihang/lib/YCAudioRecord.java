package com.mirovik.qihang.lib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class YCAudioRecord {
    private final static String TAG = "YCAudioRecord";
    private static YCAudioRecord sYCAudioRecord;
    private AudioRecord mAudioRecord;
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * This is the minimum size in bytes for 8 kHz 16-bit input, and it is also used as the short
     * array length and the read size.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    private boolean isGetVoiceRun;

    public static YCAudioRecord getInstance() {
        if (sYCAudioRecord == null) {
            synchronized (YCAudioRecord.class) {
                if (sYCAudioRecord == null) {
                    sYCAudioRecord = new YCAudioRecord();
                }
            }
        }
        return sYCAudioRecord;
    }


    public void stop() {
        isGetVoiceRun = false;
    }

    /**
     * Releases any previous recorder, then starts a thread that reports a level about every 100 ms
     * until stop() clears the flag.
     */
    public void getNoiseLevel() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        } catch (IllegalArgumentException e) {
            Log.e("sound", "mAudioRecord初始化失败");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the constructor failed, mAudioRecord is still null and the thread exits
                // without recording.
                if (mAudioRecord == null) {
                    return;
                }
                isGetVoiceRun = true;
                mAudioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun && mAudioRecord != null) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (short aBuffer : buffer) {
                        v += aBuffer * aBuffer;
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    Log.d(TAG, "分贝值:" + 10 * Math.log10(v / (double) r));
                    // The level is 10·log10 of the sum of squares over r, e.g. a mean square of
                    // 10000 gives 40; all-zero samples give -Infinity.
                    UnityTools.loadMicrophone(String.valueOf(10 * Math.log10(v / (double) r)));
                    synchronized (YCAudioRecord.class) {
                        try {
                            // Acts as a 100 ms pause between readings, so stop() takes effect
                            // within about one cycle.
                            YCAudioRecord.class.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The recorder is released by the thread itself once the loop ends.
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
            }
        }).start();
    }
}
