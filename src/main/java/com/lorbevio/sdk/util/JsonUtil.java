/*
 * Flattens a JSON object's top-level keys into a map.
 */
package com.lorbevio.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

	/**
	 * The JSON object as a map; whole numbers come back as Integer.
	 */
	public static Map<String, Object> toMapObject(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				// A whole-valued number such as 3.0 becomes Integer 3. A value like 3.5 stays as
				// parsed, and so does a Long beyond int range, whose intValue wraps and so fails
				// the comparison.
				if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue()) {
					value = ((Number) value).intValue();
				}
				map.put(key, value);
			}
		} catch (JSONException e) {
			// Malformed JSON fails in the constructor, before any put, so the returned map is
			// empty in that case.
			e.printStackTrace();
		}
		return map;
	}
}
