package com.mirovik.qihang.lib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class YCAudioRecord {
    private final static String TAG = "YCAudioRecord";
    private static YCAudioRecord sYCAudioRecord;
    private volatile AudioRecord mAudioRecord;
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
     * Hands any previous recorder back to its thread, which leaves its loop and releases it, then
     * starts a thread that reports a level about every 100 ms until stop() clears the flag or a
     * later call replaces its recorder.
     */
    public void getNoiseLevel() {
        mAudioRecord = null;
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        } catch (IllegalArgumentException e) {
            Log.e("sound", "mAudioRecord初始化失败");
        }
        final AudioRecord audioRecord = mAudioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the constructor failed, audioRecord is null and the thread exits without
                // recording; without the record permission or with the microphone busy it is left
                // uninitialized and is only released.
                if (audioRecord == null) {
                    return;
                }
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Log.e("sound", "mAudioRecord初始化失败");
                    audioRecord.release();
                    return;
                }
                isGetVoiceRun = true;
                audioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun && mAudioRecord == audioRecord) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 中读到的 r 个数据取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小；读取出错时不上报。
                    if (r > 0) {
                        Log.d(TAG, "分贝值:" + 10 * Math.log10(v / (double) r));
                        // The level is 10·log10 of the sum of squares over r, e.g. a mean square
                        // of 10000 gives 40; all-zero samples give -Infinity.
                        UnityTools.loadMicrophone(String.valueOf(10 * Math.log10(v / (double) r)));
                    }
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
                // The recorder is released by the thread that owns it once the loop ends.
                audioRecord.release();
            }
        }).start();
    }
}
