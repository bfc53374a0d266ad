/*
 * Builds Gson instances set up with the project's exclusion strategy and the Map serializer and
 * deserializer, and turns JsonElements into typed objects or lists. The builder is created once
 * and kept in a static field, and each createGson call builds a new Gson from it. Both converters
 * return null unless the input is a JsonElement of the expected shape, object or array.
 */
package com.ixnevik.unioss.gsonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GsonUtils {

	private static GsonBuilder builder = null;
	
	private static final GsonBuilder getGsonBuilder() {

		if (builder == null) {
			builder = new GsonBuilder();
			builder.setExclusionStrategies(new DefaultExclusionStrategy());
			builder.registerTypeAdapter(Map.class, new JsonMapDeserializer());
			builder.registerTypeAdapter(Map.class, new JsonMapSerializer());
			builder.create();
		}
		return builder;

	}

	public static  Gson createGson() {

		return getGsonBuilder().create();

	}

	/**
	 * Returns null for a null input, a non-JsonElement input, or a JSON array or primitive. Only a
	 * JSON object is converted.
	 */
	public static <T> T  getJsonAsObject(final Object object, final Type type,
			Gson gson) {
		
		if (object == null
				|| !(JsonElement.class.isAssignableFrom(object.getClass()))) {
			return null;
		} else {
			JsonElement je = (JsonElement) object;
			if (je.isJsonObject()) {
				return gson.fromJson(je, type);
			} else {
				return null; 
			}

		}

	}

	/**
	 * Here type is the element type, not a List type. Each array element is converted on its own,
	 * so a 3-element array gives a 3-item list.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getJsonAsList(final Object object, final Type type,
			Gson gson) {
		if (object == null
				|| !(JsonElement.class.isAssignableFrom(object.getClass()))) {
			return null;
		} else {
			JsonElement je = (JsonElement) object;
			List<T> result = null;
			if (je.isJsonArray()) {
				JsonArray array = (JsonArray) je;
				result = new ArrayList<T>(array.size());
				for (JsonElement dao : array) {
					result.add((T) gson.fromJson(dao, type));

				}
			} else {
				return null;
			}

			return result;
		}

	}
}
