// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox;

import io.objectbox.query.QueryCondition;

/** One property of an entity, named as its Java field. */
public class Property<T> {
    public final EntityInfo<T> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    /** Objects whose property equals value. */
    public QueryCondition<T> equal(String value) {
        return new QueryCondition<>(this, value);
    }
}
