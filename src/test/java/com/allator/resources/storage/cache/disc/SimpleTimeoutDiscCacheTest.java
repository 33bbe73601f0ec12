/*
 * Checks SimpleTimeoutDiscCache, which keeps Picture entries as files under a folder. A new cache
 * on the same folder reads back what an earlier one wrote. An entry expires once its age from the
 * write time reaches a timeout in milliseconds. Files holding unreadable data count as absent and
 * expired.
 */
package com.allator.resources.storage.cache.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allator.tutorial.model.Picture;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleTimeoutDiscCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SimpleTimeoutDiscCache<Picture> cache() {
        return new SimpleTimeoutDiscCache<>(tmp.getRoot().getPath(), JvmClassMappingKt.getKotlinClass(Picture.class));
    }

    @Test
    public void entriesLastOnDiscAndExpireByTheirWriteTime() throws Exception {
        SimpleTimeoutDiscCache<Picture> cache = cache();
        // A key that was never written reads as null and counts as expired.
        assertNull(cache.get("k"));
        assertTrue(cache.isExpired("k", 3600000));
        cache.put("k", new Picture("u", 1, 2));
        assertFalse(cache.isExpired("k", 3600000));
        // A zero or negative timeout expires even an entry written just now.
        assertTrue(cache.isExpired("k", 0));
        assertTrue(cache.isExpired("k", -5));

        // A second cache on the same folder sees the entry, so the entry lives on disc.
        SimpleTimeoutDiscCache<Picture> reread = cache();
        assertEquals(new Picture("u", 1, 2), reread.get("k"));
        assertFalse(reread.isExpired("k", 3600000));
        // After 30 ms the entry is older than a 20 ms timeout, which shows the second cache read
        // the original write time back.
        Thread.sleep(30);
        assertTrue(reread.isExpired("k", 20));
    }

    @Test
    public void corruptFilesReadAsMissingAndExpired() throws Exception {
        // Three corruptions: text that is not JSON, an item that does not parse, and a file cut
        // off partway.
        String[] contents = {"not json", "{\"timestamp\": 1, \"item\": \"{oops\"}", "{\"timestamp\": 1, \"it"};
        for (int i = 0; i < contents.length; i++) {
            cache().put("k" + i, new Picture("u", 1, 2));
            // fileFor gives the file a key is stored in, so that file can be overwritten with bad
            // content.
            File file = DiscCacheFilesKt.fileFor(tmp.getRoot(), "k" + i, false);
            Files.write(file.toPath(), contents[i].getBytes(StandardCharsets.UTF_8));
        }
        // A new cache on the folder has only the corrupted files to read from.
        SimpleTimeoutDiscCache<Picture> reread = cache();
        for (int i = 0; i < contents.length; i++) {
            assertNull(contents[i], reread.get("k" + i));
            assertTrue(contents[i], reread.isExpired("k" + i, 3600000));
        }
    }
}
