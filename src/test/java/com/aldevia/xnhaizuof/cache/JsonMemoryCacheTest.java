/*
 * Checks the eviction and clearing behaviour of JsonMemoryCache through its put, get and clear
 * calls.
 */
package com.aldevia.xnhaizuof.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonMemoryCacheTest {

    @Test
    public void keepsThe30LatestIds_clearEmptiesIt() {
        JsonMemoryCache cache = new JsonMemoryCache();
        // Runs 31 puts, id0 through id30, so id0 is expected gone while id1 and id30 remain.
        for (int i = 0; i <= 30; i++) {
            cache.put("id" + i, "{\"n\":" + i + "}");
        }
        assertNull(cache.get("id0"));
        assertEquals("{\"n\":1}", cache.get("id1"));
        assertEquals("{\"n\":30}", cache.get("id30"));
        cache.clear();
        assertNull(cache.get("id30"));
    }
}
