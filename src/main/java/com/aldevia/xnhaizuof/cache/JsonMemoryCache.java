/*
 * Caps the map at 30 entries, dropping the oldest-inserted one when a put goes past that, and
 * wraps each string in a SoftReference so the collector may reclaim it under memory pressure.
 */
package com.aldevia.xnhaizuof.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * In-memory cache of JSON responses, keyed by id.
 */
public class JsonMemoryCache {

	private static final int MAX_CACHE_CAPACITY = 30;

	private HashMap<String, SoftReference<String>> mCacheMap
		= new LinkedHashMap<String, SoftReference<String>>() {

		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, SoftReference<String>> eldest) {
			// LinkedHashMap calls this after each put; in its default insertion order the 31st
			// distinct key evicts the first one added.
			return size() > MAX_CACHE_CAPACITY;
		}
		
	};

	public String get(String id) {
		if (!mCacheMap.containsKey(id)) {
			return null;
		} else {
			SoftReference<String> softRef = mCacheMap.get(id);
			// Returns null both for an absent id and for one whose string was reclaimed, so
			// callers cannot tell the two apart.
			return softRef.get();
		}
	}

	public void put(String id, String json) {
		mCacheMap.put(id, new SoftReference<String>(json));
	}
	
	public void clear() {
		try {
			for (Map.Entry<String, SoftReference<String>> entry : mCacheMap.entrySet()) {
			    SoftReference<String> sr = entry.getValue();
			    if(null != sr) {
			        String jsonResp = sr.get();
			    }
			}
			mCacheMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
