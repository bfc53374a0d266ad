/*
 * Turns a JSON object into a HashMap in which primitive values become strings, so 5 becomes "5",
 * while nested objects and arrays stay as JsonElements. A null or non-object input gives an empty
 * map, not null.
 */
package com.ixnevik.unioss.gsonUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonMapDeserializer implements JsonDeserializer<Map<String, Object>> {

	@Override
	public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		Map<String, Object> result = new HashMap<String, Object>();
		if (json != null){
		if (json.isJsonObject()) {
			JsonObject obj = (JsonObject) json;
			for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
				if (entry.getValue() != null) {
					result.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry
							.getValue());
				}
			}
		}
		}
		return result;
	}

}
