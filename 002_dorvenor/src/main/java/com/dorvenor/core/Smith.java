/*
 * Gives typed get and set access to one named field of one object through reflection, finding the
 * Field on first use and reusing it for every later call.
 */
package com.dorvenor.core;

import java.lang.reflect.Field;

/**
 * Reads and writes a field of an object by name, looking up the class hierarchy.
 */
public class Smith<T> {

    private final Object target;

    private final String fieldName;

    private Field field;

    public Smith(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    /**
     * Walks from the runtime class up through each superclass, and the first class that declares
     * the name wins, so a subclass field hides a same-named field above it; when no class matches,
     * the exception carries the field name.
     */
    private Field field() throws NoSuchFieldException {
        if (field == null) {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {
                }
            }
            throw new NoSuchFieldException(fieldName);
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        return (T) field().get(target);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(target, value);
    }
}
