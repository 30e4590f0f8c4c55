/*
 * Describes the MetadataWrapper entity to ObjectBox: its names, entity id, the key property id and
 * the stringValue property, a reader for the key, and the cursor factory, each returned by a
 * getter from a static field. __INSTANCE is created first because each Property takes it, and
 * __ALL_PROPERTIES comes last because it lists those properties; reordering would leave nulls.
 */
package mb.android.kits.sccrm.session.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MetadataWrapper". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MetadataWrapper_ implements EntityInfo<MetadataWrapper> {

public static final String __DB_NAME = "MetadataWrapper";

public static final int __ENTITY_ID = 3;

public static final String __ENTITY_NAME = "MetadataWrapper";

public static final Class<MetadataWrapper> __ENTITY_CLASS = MetadataWrapper.class;

public static final CursorFactory<MetadataWrapper> __CURSOR_FACTORY = new MetadataWrapperCursor.Factory();

static final MetadataWrapperIdGetter __ID_GETTER = new MetadataWrapperIdGetter();

public final static MetadataWrapper_ __INSTANCE = new MetadataWrapper_();

/**
 * Ordinal 0 and property id 1; the true flag makes id the key, and __ID_PROPERTY points to it.
 */
public final static Property<MetadataWrapper> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

/**
 * Ordinal 1, matching its slot in __ALL_PROPERTIES.
 */
public final static Property<MetadataWrapper> stringValue =
        new Property<>(__INSTANCE, 1, 2, String.class, "stringValue");

@SuppressWarnings("unchecked")
public final static Property<MetadataWrapper>[] __ALL_PROPERTIES = new Property[] {
        id,
        stringValue
};

public final static Property<MetadataWrapper> __ID_PROPERTY = id;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Class<MetadataWrapper> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
@SuppressWarnings("unchecked")
public Property<MetadataWrapper>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<MetadataWrapper> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<MetadataWrapper> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<MetadataWrapper> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

/**
 * Reads the key through getId, the field marked as the id property above.
 */
static final class MetadataWrapperIdGetter implements IdGetter<MetadataWrapper> {
    @Override
    public long getId(MetadataWrapper object) {
        return object.getId();
    }
}

}
