/*
 * Serializes a Map<String,Object> by reading each value's fields through reflection. List values
 * become JSON arrays with one object per element, other non-null values become single objects, and
 * null values are left out. initFieldNameSet collects each class's field names, skipping @Exclude
 * and walking superclasses up to Object, and caches them by class name in a static map.
 * generateJsonObject then reads each named field and serializes its value through the Gson
 * context.
 */
package com.ixnevik.unioss.gsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixnevik.unioss.annotation.Exclude;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class JsonMapSerializer implements JsonSerializer<Map<String, Object>> {

	private static Map<String, Set<String>> clazzInfoMap = new ConcurrentHashMap<String, Set<String>>();

	@Override
	public JsonElement serialize(final Map<String, Object> object, final Type type, final JsonSerializationContext context) {

		JsonObject je = new JsonObject();
		for (Map.Entry<String, Object> entry : object.entrySet()) {
			if(entry.getValue() != null && (entry.getValue() instanceof List<?>)) {
				JsonArray ja = new JsonArray();
				List<?> list = (List<?>)entry.getValue();
				for(Object o :list) {
					JsonObject jobject = new JsonObject();
					generateJsonObject(context, jobject , o , initFieldNameSet(o));
					ja.add(jobject);
				}
				je.add(entry.getKey(), ja);
			} else {
				if (entry.getValue() != null) {
					
					JsonObject jo = new JsonObject();
					Object value = entry.getValue();
					generateJsonObject(context, jo, value,
							initFieldNameSet(value));
					je.add(entry.getKey(), jo);
				}
			}

		}

		return je;
	}

	public static void generateJsonObject(JsonSerializationContext context,
			JsonObject je, Object value, Set<String> fieldSet) {
		// A field that cannot be read is printed and skipped, so one bad field does not drop the
		// rest of the object.
		for (String str : fieldSet) {
			try {
				getFieldByName(value, value.getClass(), str, context, je);

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	// Looks the field up in the class and then in its superclasses up to Object.
	private static void getFieldByName(Object object, Class<?> mclass,
			final String name, JsonSerializationContext context,
			JsonObject jsonObject) throws Exception {
		try {
			Field field = mclass.getDeclaredField(name);
			field.setAccessible(true);

			jsonObject.add(name, context.serialize(field.get(object)));
		} catch (Exception e) {
			// Once the search reaches the class just below Object, the exception is rethrown to
			// generateJsonObject instead of recursing further.
			if (mclass.getSuperclass().getName().equals(Object.class.getName())) {
				throw e;
			}
			getFieldByName(object, mclass.getSuperclass(), name, context,
					jsonObject);
		}
	}

	/**
	 * The cached set is shared by every later call for that class, so callers must not change it.
	 * Being a TreeSet, it gives fields in alphabetical order, so fields b and a come out as a, b.
	 */
	public static Set<String> initFieldNameSet(Object object) {
		Set<String> result = null;
		if (!clazzInfoMap.containsKey(object.getClass().getName())) {
			result = new TreeSet<String>();
			loopObject(object.getClass(), result);
			clazzInfoMap.put(object.getClass().getName(), result);
		} else {
			result = clazzInfoMap.get(object.getClass().getName());
		}

		return result;
	}

	private static void loopObject(Class<?> clazz, Set<String> set) {
		for (Field f : clazz.getDeclaredFields()) {
			if (!f.isAnnotationPresent(Exclude.class)) {
				set.add(f.getName());
			}
		}

		// The recursion stops before Object, so Object's own fields are never collected. A field
		// name that appears in both a subclass and a superclass is stored only once.
		if (!clazz.getSuperclass().getName().equals(Object.class.getName())) {
			loopObject(clazz.getSuperclass(), set);
		}
	}

}
