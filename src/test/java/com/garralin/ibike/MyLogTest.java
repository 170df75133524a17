/*
 * Checks through Robolectric's captured log that every MyLog level, errors and warnings included,
 * writes at debug priority, and how throwables join the message.
 */
package com.garralin.ibike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    @Test
    public void everyLevelWritesAtDebugPriority() {
        MyLog.d("T", "d");
        MyLog.i("T", "i");
        MyLog.e("T", "e");
        MyLog.w("T", "w", new IllegalStateException("boom"));
        MyLog.de("T", "de", new IllegalStateException("bang"));
        MyLog.de("T", "plain", null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(6, logs.size());
        for (ShadowLog.LogItem item : logs) {
            assertEquals(Log.DEBUG, item.type);
        }
        assertEquals("d", logs.get(0).msg);
        assertEquals("i", logs.get(1).msg);
        assertEquals("e", logs.get(2).msg);
        // A warning's throwable text follows the message with no separator, and only its start is
        // fixed because a stack trace may follow.
        assertTrue(logs.get(3).msg.startsWith("wjava.lang.IllegalStateException: boom"));
        // de joins the message and the throwable's message with a bar; with a null throwable the
        // message stands alone.
        assertEquals("de|bang", logs.get(4).msg);
        assertEquals("plain", logs.get(5).msg);
    }
}
