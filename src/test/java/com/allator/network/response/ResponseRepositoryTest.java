/*
 * Runs ResponseRepository against a local ContentServer that serves JSON files from a temporary
 * folder, with a SimpleTimeoutDiscCache in another folder. The cache_timeout in each answer
 * decides freshness: 1 outlasts the test and 0 is expired at once. A fresh cached answer is served
 * even after its file changes. An expired one is served at once while a background fetch replaces
 * it. With nothing cached, a failed request reaches the caller as an error.
 */
package com.allator.network.response;

import static org.junit.Assert.assertEquals;

import com.allator.resources.storage.cache.disc.SimpleTimeoutDiscCache;
import com.allator.tutorial.dto.HowToDrawTypeToken;
import example.content.ContentServer;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResponseRepositoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File served;

    /**
     * Writes a response file with the given timeout and one category whose English name is the
     * given text.
     */
    private void serve(String name, int cacheTimeout, String category) throws Exception {
        String json = "{\"cache_timeout\": " + cacheTimeout + ", \"body\": {\"categories\": [{\"name\": {\"en\": \""
                + category + "\"}}]}}";
        Files.write(new File(served, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Blocks on the fetch and returns the first category's English name, the one value that serve
     * varies between writes.
     */
    private static String category(ResponseRepository<HowToDrawTypeToken> repo, String url) {
        return repo.fetch(url).blockingGet().body.getCategories().get(0).getLocaleStringMap().get("en");
    }

    @Test
    public void cachedAnswersAreServedAndExpiredOnesRefreshedInTheBackground() throws Exception {
        served = tmp.newFolder("served");
        ContentServer server = new ContentServer(served);
        server.start();
        try {
            String fresh = server.getBaseUrl() + "/fresh.json", stale = server.getBaseUrl() + "/stale.json";
            serve("fresh.json", 1, "A");
            serve("stale.json", 0, "A");
            // Both the cache and the repository take a Kotlin KClass, built here from the Java
            // class.
            KClass<HowToDrawTypeToken> type = JvmClassMappingKt.getKotlinClass(HowToDrawTypeToken.class);
            ResponseRepository<HowToDrawTypeToken> repo = new ResponseRepository<>(
                    new SimpleTimeoutDiscCache<>(tmp.newFolder("cache").getPath(), type), type);
            // Both first answers match the files as served, and later fetches are compared against
            // these.
            assertEquals("A", category(repo, fresh));
            assertEquals("A", category(repo, stale));
            // Both files now say B; only the expired entry should pick up the change.
            serve("fresh.json", 1, "B");
            serve("stale.json", 0, "B");
            // the expired answer is still served at once, and replaced once the refresh is done
            assertEquals("A", category(repo, stale));
            long end = System.currentTimeMillis() + 10000;
            while (!"B".equals(category(repo, stale)) && System.currentTimeMillis() < end) Thread.sleep(20);
            assertEquals("B", category(repo, stale));
            // The fresh entry is still answered from the cache, so B never shows for it.
            assertEquals("A", category(repo, fresh));
            // nothing cached and nothing served: the network error reaches the caller
            repo.fetch(server.getBaseUrl() + "/missing.json").test().assertError(FileNotFoundException.class);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
