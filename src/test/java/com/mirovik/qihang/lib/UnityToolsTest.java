/*
 * Checks that UnityTools' senders join the method name and its parameters with carets, sending one
 * message per call.
 */
package com.mirovik.qihang.lib;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UnityToolsTest extends UnityTestCase {

    @Test
    public void sendersJoinTheMethodAndParamsWithCarets() {
        UnityTools.processResize(1, 640, 480, 90);
        UnityTools.loadPackage("/sdcard/youcai/vase.pkg");
        UnityTools.loadModel();
        // A sender with no parameters, such as loadModel, sends the bare method name with no
        // trailing caret.
        assertEquals(Arrays.asList("view.resize^1^640^480^90", "model.load_pkg^/sdcard/youcai/vase.pkg", "model.load"), unity());
    }
}
