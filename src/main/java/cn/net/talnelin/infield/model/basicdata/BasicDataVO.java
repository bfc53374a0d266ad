/*
 * Abstract base for ORMLite-persisted records carrying a status and version, plus a reflective
 * copy that moves each public getter/setter pair value from one object into another of the same
 * class.
 */
package cn.net.talnelin.infield.model.basicdata;

import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class BasicDataVO {
    @DatabaseField
    protected String status;
    @DatabaseField
    protected long version;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Uses this object as the source; a target of another class is left untouched.
     */
    public void copyData(BasicDataVO target) {
        BasicDataVO.copyData(this, target);
    }

    // copies every getter/setter property of source into target
    public static void copyData(BasicDataVO source, BasicDataVO target) {
        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();
        // Compares runtime class names, so a subclass or a different type is skipped and target
        // stays unchanged.
        if (!sourceClass.getName().equals(targetClass.getName())) {
            return;
        }
        try {
            Method[] meths = sourceClass.getMethods();

            Map<Method, Method> copyData = new HashMap<Method, Method>();

            for (Method method : meths) {
                String name = method.getName();
                // Only get-prefixed methods count, so boolean is-prefixed accessors are not
                // copied; getClass matches but has no setClass, so it drops out below.
                if (name.startsWith("get")) {
                    String propertyName = name.substring(3);
                    try {
                        // The setter must take exactly the getter's return type, e.g. getVersion
                        // returns long, so setVersion(long) is paired.
                        Method setter = sourceClass.getMethod("set" + propertyName, method.getReturnType());
                        copyData.put(method, setter);
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            for (Map.Entry<Method, Method> entry : copyData.entrySet()) {
                Method setter = entry.getValue();
                Method getter = entry.getKey();
                Object value = getter.invoke(source);
                setter.invoke(target, value);
            }
        } catch (Exception e) {
            // A reflection failure stops the copy part-way, and since HashMap order is
            // unspecified, which properties already reached target is unpredictable.
            e.printStackTrace();
        }
    }
}
