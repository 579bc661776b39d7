/*
 * Checks the microphone and photo album commands end to end. A message goes in through send, the
 * permission and picker intents are answered with Launcher, and the replies are read back from
 * unity(). Recording runs off the test thread, so the microphone test waits by polling and fixed
 * sleeps and gathers what it sees in a concurrent map.
 */
package testu.sd.com.testu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;

import com.mirovik.qihang.lib.Key;
import com.mirovik.qihang.lib.Launcher;
import com.mirovik.qihang.lib.UnityTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

public class MicrophoneAndAlbumTest extends UnityTestCase {

    @Test
    public void grantedMicrophoneSendsLevelsUntilStoppedFromOneReaderARecorder() throws InterruptedException {
        // Records, for each AudioRecord the app makes, which threads read from it; recorder
        // threads write here while the test thread reads.
        final Map<AudioRecord, Set<Thread>> readers = new ConcurrentHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                readers.computeIfAbsent(record, key -> ConcurrentHashMap.newKeySet()).add(Thread.currentThread());
                // Every sample is 100 and the whole request is served, so each level the app
                // reports stays the same, 40.0.
                Arrays.fill(buffer, offset, offset + size, (short) 100);
                return size;
            }
        });
        send("microphone.start", null, null);
        Launcher.answerPermissions(activity, nextStarted(), true);
        // Polls at most 100 times 20 ms, two seconds, until two levels have arrived.
        for (int i = 0; i < 100 && unity().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("input.microphone^40.0", "input.microphone^40.0"), unity().subList(0, 2));

        // Permission is already held, so this start needs no answer; two recorders, each read by a
        // single thread, show that the restart gives the new recorder its own reader.
        send("microphone.start", null, null);
        Thread.sleep(400);
        assertEquals(2, readers.size());
        for (Set<Thread> threads : readers.values()) {
            assertEquals(1, threads.size());
        }

        send("microphone.stop", null, null);
        // Lets the recorder wind down; after that no new level may arrive within the next 250 ms.
        Thread.sleep(400);
        int readings = unity().size();
        Thread.sleep(250);
        assertEquals(readings, unity().size());
    }

    @Test
    public void refusedMicrophoneTellsUnity() {
        send("microphone.start", null, null);
        Launcher.answerPermissions(activity, nextStarted(), false);
        assertEquals(Collections.singletonList("permission.denied^" + Manifest.permission.RECORD_AUDIO), unity());
    }

    @Test
    public void photoAlbumSendsACopyOfThePickedImageAndACancelledPickNothing() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        // A PNG signature followed by three bytes is not a decodable image, so the byte-for-byte
        // match below shows that the app copies the file as it is.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), image);

        send("unity.get_photo_album", "2", null);
        Launcher.answerPermissions(activity, nextStarted(), true);
        // A null pick stands for a cancelled picker and must send nothing.
        Launcher.answerPick(activity, nextStarted(), null);
        assertTrue(unity().isEmpty());

        send("unity.get_photo_album", "2", null);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Launcher.answerPick(activity, pick, picked.getPath());
        String path = unity().get(0).substring("storage.photo_album^".length());
        assertTrue(path.startsWith(Key.FOLDER_IMG_PATH));
        assertArrayEquals(image, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void refusedAlbumToastsOnlyWhenTheSystemWouldExplainAndOpensNoPicker() {
        send("unity.get_photo_album", null, null);
        Launcher.answerPermissions(activity, nextStarted(), false);
        // Without the rationale flag the refusal is silent.
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        send("unity.get_photo_album", null, null);
        Launcher.answerPermissions(activity, nextStarted(), false);
        assertEquals("权限拒绝，无法打开相册", ShadowToast.getTextOfLatestToast());
        // nextStarted gives null here, so no picker was started after the refusal.
        assertNull(nextStarted());
    }
}
