/*
 * Maps the SessionIdWrapper entity for ObjectBox. It gives the store and entity name, the entity
 * id used by getEntityId, the two properties id and value, the key property, an accessor for the
 * key, and the cursor factory. The getters only return shared static fields. Declaration order
 * matters: __INSTANCE is created before the Property fields that take it, and __ALL_PROPERTIES
 * comes after them.
 */
package mb.android.kits.sccrm.session;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SessionIdWrapper". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SessionIdWrapper_ implements EntityInfo<SessionIdWrapper> {

public static final String __DB_NAME = "SessionIdWrapper";

public static final int __ENTITY_ID = 7;

public static final String __ENTITY_NAME = "SessionIdWrapper";

public static final Class<SessionIdWrapper> __ENTITY_CLASS = SessionIdWrapper.class;

public static final CursorFactory<SessionIdWrapper> __CURSOR_FACTORY = new SessionIdWrapperCursor.Factory();

static final SessionIdWrapperIdGetter __ID_GETTER = new SessionIdWrapperIdGetter();

public final static SessionIdWrapper_ __INSTANCE = new SessionIdWrapper_();

/**
 * Ordinal 0 and property id 1, and the true flag makes this the key, which is why __ID_PROPERTY
 * refers to it.
 */
public final static Property<SessionIdWrapper> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

/**
 * Ordinal 1 matches this property's slot in __ALL_PROPERTIES.
 */
public final static Property<SessionIdWrapper> value =
        new Property<>(__INSTANCE, 1, 2, String.class, "value");

@SuppressWarnings("unchecked")
public final static Property<SessionIdWrapper>[] __ALL_PROPERTIES = new Property[] {
        id,
        value
};

public final static Property<SessionIdWrapper> __ID_PROPERTY = id;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Class<SessionIdWrapper> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
@SuppressWarnings("unchecked")
public Property<SessionIdWrapper>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<SessionIdWrapper> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<SessionIdWrapper> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<SessionIdWrapper> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

/**
 * Reads the key through getId, which matches the property flagged true above; changing one without
 * the other leaves the store reading a different key field.
 */
static final class SessionIdWrapperIdGetter implements IdGetter<SessionIdWrapper> {
    @Override
    public long getId(SessionIdWrapper object) {
        return object.getId();
    }
}

}
