package app.core;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds and uses framework members by reflection (Play Core SplitCompat); a member that cannot be
 * found or used gives a ReflectionException.
 */
public final class Checks {
    /**
     * The field of the object's class or of one of its superclasses, made accessible.
     */
    public static Field findField(Object instance, String name) {
        // The search walks up from the runtime class, so private fields of superclasses are found.
        // The nearest class with that name wins.
        for (Class cls = instance.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class up to Object declares the field.
        throw new ReflectionException("Failed to find a field named " + name + " on an object of instance " + instance.getClass().getName());
    }

    /**
     * The method of the class or of one of its superclasses, made accessible.
     */
    public static Method findMethod(Class type, String name, Class... parameterTypes) {
        for (Class cls = type; cls != null; cls = cls.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact declared parameter types; a subtype does not
                // match.
                Method method = cls.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new ReflectionException("Failed to find a method named " + name + " on type " + type.getName());
    }

    /**
     * Calls the one-argument method of the object and returns its result as the given type.
     */
    public static Object invokeMethod(Object target, String name, Class returnType, Class argType, Object arg) {
        // The method is looked up on the target's runtime class, with argType as its exact
        // parameter type.
        Method method = findMethod(target.getClass(), name, argType);
        try {
            // A failed cast and an exception thrown by the method itself are both wrapped in
            // ReflectionException. A null result passes the cast as null.
            return returnType.cast(method.invoke(target, arg));
        } catch (Exception e) {
            throw new ReflectionException("Failed to invoke method " + name + " on an object of type " + target.getClass().getName(), e);
        }
    }

    /**
     * Calls the method taking (firstType, File, lastType) with those arguments.
     */
    public static Object invokeMethodWithArgs(Object target, String name, Class firstType, Object first, File file, Class lastType, Object last) {
        // The argument order is fixed: firstType, then File, then lastType.
        Method method = findMethod(target.getClass(), name, firstType, File.class, lastType);
        try {
            return method.invoke(target, first, file, last);
        } catch (Exception e) {
            throw new ReflectionException("Failed to invoke method " + name + " on an object of type " + target.getClass().getName(), e);
        }
    }

    /**
     * An accessor on the array field of the object whose elements are of the given type.
     */
    public static ArrayFieldAppender arrayField(Object instance, String name, Class componentType) {
        // An empty array of componentType yields its array class, e.g. File gives File[].class.
        return new ArrayFieldAppender(instance, findField(instance, name), java.lang.reflect.Array.newInstance(componentType, 0).getClass(), 0);
    }

    /**
     * Throws a NullPointerException with the message when the value is null.
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNull(Object value) {
        checkNotNull(value, null);
    }
}
