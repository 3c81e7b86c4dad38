/*
 * Looks up Android resource ids by a dotted name of three parts, such as "R.drawable.icon", where
 * the second part is the resource type and the third its name; the first part is not used.
 * getIdentifier asks Resources directly. getResource and getResouceArray read static fields of the
 * app's R classes through reflection.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class ResourceHelper {

    /**
     * 通过名称获取资源id
     */
    public static int getIdentifier(Context context, String resourceName) {
        if (resourceName != null) {
            // The limit of 3 keeps any further dots in the name, so "R.id.a.b" gives type "id" and
            // name "a.b". Fewer than three parts returns 0, as does a name the system cannot
            // resolve.
            String[] resource = resourceName.split("\\.", 3);
            if (resource.length == 3) {
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                return resources.getIdentifier(resource[2], resource[1], packageName);
            }

        }
        return 0;
    }

    /**
     * arrayName must not be null; a missing class or field yields an empty array.
     */
    public static int[] getResouceArray(Context context, String arrayName) {
        String[] resource = arrayName.split("\\.", 3);
        if (resource.length == 3) {
            Object obj = getResourceId(context, resource[2], resource[1]);
            if (obj == null) {
                obj = new int[0];
            }
            return (int[]) obj;
        }
        return new int[0];
    }

    /**
     * 通过条件，反射查找相对应的id
     *
     * @param context
     * @param name      名称
     * @return 对应的id
     */
    public static int getResource(Context context, String name) {
        // name must not be null; a missing class or field returns 0.
        String[] resource = name.split("\\.", 3);
        if (resource.length == 3) {
            Object value = getResourceId(context, resource[2], resource[1]);
            if (value == null) {
                return 0;
            } else {
                return (Integer) value;
            }
        }
        return 0;
    }

    /**
     * Finds the nested class of "<package>.R" whose simple name equals className, and returns the
     * value of its first public field named name, read as a static field. Returns null when the
     * class or field is missing; exceptions are printed, not thrown.
     */
    private static Object getResourceId(Context context, String name, String className) {
        Class<?> rClass;
        Object result = null;
        String rClassName = context.getPackageName() + ".R";
        try {
            rClass = Class.forName(rClassName);
            Class<?>[] typeClasses = rClass.getClasses();
            for (Class<?> typeClass : typeClasses) {
                if (typeClass.getSimpleName().equals(className)) {
                    Field[] fields = typeClass.getFields();
                    for (Field field : fields) {
                        if (field.getName().equals(name)) {
                            result = field.get(null);
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
