/*
 * Gson asks this strategy about each field: a field carrying @Exclude is skipped, and no class is
 * ever skipped whole. The annotation's RUNTIME retention is what lets getAnnotation find it.
 */
package com.ixnevik.unioss.gsonUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.ixnevik.unioss.annotation.Exclude;

/**
 * Leaves out the fields marked with {@link Exclude}.
 */
public class DefaultExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(Exclude.class) != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
}
