// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox.query;

import io.objectbox.Property;
import java.lang.reflect.Field;
import java.util.Objects;

/** "property equals value", tested on the object's field of the property's name. */
public class QueryCondition<T> {
    private final Property<T> property;
    private final Object value;

    public QueryCondition(Property<T> property, Object value) {
        this.property = property;
        this.value = value;
    }

    boolean matches(T object) {
        try {
            Field field = object.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return Objects.equals(field.get(object), value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No property " + property.name + " in " + object.getClass(), e);
        }
    }
}
