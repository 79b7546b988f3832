// Replacement for Icepick (frankiesardo:icepick), which no registry serves. The real library
// generates a helper per class; this one saves and restores the @State fields of the target and
// its superclasses by reflection. Supported: primitives, Strings and other CharSequences,
// Parcelables, Serializables and Bundles.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class Icepick {

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        if (state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Private @State fields are saved and restored here through setAccessible, but
                // Icepick's annotation processor rejects private fields at compile time.
                if (!field.isAnnotationPresent(State.class)) continue;
                put(state, key(field), read(field, target));
            }
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = key(field);
                if (!field.isAnnotationPresent(State.class) || !state.containsKey(key)) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, state.get(key));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to restore " + key, e);
                }
            }
        }
    }

    // The declaring class keeps a subclass field apart from a superclass field of the same name
    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "$$Icepick." + field.getName();
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to save " + key(field), e);
        }
    }

    private static void put(Bundle state, String key, Object value) {
        if (value == null) state.putString(key, null);
        else if (value instanceof Boolean) state.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) state.putInt(key, (Integer) value);
        else if (value instanceof Long) state.putLong(key, (Long) value);
        else if (value instanceof Float) state.putFloat(key, (Float) value);
        else if (value instanceof Double) state.putDouble(key, (Double) value);
        else if (value instanceof Short) state.putShort(key, (Short) value);
        else if (value instanceof Byte) state.putByte(key, (Byte) value);
        else if (value instanceof Character) state.putChar(key, (Character) value);
        else if (value instanceof String) state.putString(key, (String) value);
        else if (value instanceof Bundle) state.putBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) state.putParcelable(key, (Parcelable) value);
        else if (value instanceof CharSequence) state.putCharSequence(key, (CharSequence) value);
        else if (value instanceof Serializable) state.putSerializable(key, (Serializable) value);
        else throw new IllegalArgumentException("Unsupported @State type for " + key + ": " + value.getClass());
    }
}
