/*
 * Describes the SccrmOrgEntity type to ObjectBox: its store name, numeric entity id, four
 * persisted properties, which property is the key, how to read an object's key, and which cursor
 * factory builds cursors. Every override simply returns one of the static fields, so all callers
 * share the same objects. Static fields initialise in source order, so __INSTANCE must stay above
 * the properties that receive it, and the properties must stay above the array that lists them;
 * otherwise they would see null.
 */
package mb.android.kits.sccrm.session;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SccrmOrgEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SccrmOrgEntity_ implements EntityInfo<SccrmOrgEntity> {

public static final String __DB_NAME = "SccrmOrgEntity";

public static final int __ENTITY_ID = 5;

public static final String __ENTITY_NAME = "SccrmOrgEntity";

public static final Class<SccrmOrgEntity> __ENTITY_CLASS = SccrmOrgEntity.class;

public static final CursorFactory<SccrmOrgEntity> __CURSOR_FACTORY = new SccrmOrgEntityCursor.Factory();

static final SccrmOrgEntityIdGetter __ID_GETTER = new SccrmOrgEntityIdGetter();

public final static SccrmOrgEntity_ __INSTANCE = new SccrmOrgEntity_();

/**
 * The two numbers are the property's position in __ALL_PROPERTIES (0 to 3 here) and its property
 * id. The true flag marks objectBoxId as the key column, and __ID_PROPERTY and the id getter below
 * both point at that same field.
 */
public final static Property<SccrmOrgEntity> objectBoxId =
        new Property<>(__INSTANCE, 0, 1, long.class, "objectBoxId", true, "objectBoxId");

public final static Property<SccrmOrgEntity> domain =
        new Property<>(__INSTANCE, 1, 2, String.class, "domain");

public final static Property<SccrmOrgEntity> subdomain =
        new Property<>(__INSTANCE, 2, 3, String.class, "subdomain");

/**
 * Long.class, not long.class, so the entity holds this value boxed and it may be null, unlike the
 * primitive key.
 */
public final static Property<SccrmOrgEntity> directoryGroupId =
        new Property<>(__INSTANCE, 3, 4, Long.class, "directoryGroupId");

@SuppressWarnings("unchecked")
public final static Property<SccrmOrgEntity>[] __ALL_PROPERTIES = new Property[] {
        objectBoxId,
        domain,
        subdomain,
        directoryGroupId
};

public final static Property<SccrmOrgEntity> __ID_PROPERTY = objectBoxId;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Class<SccrmOrgEntity> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
@SuppressWarnings("unchecked")
public Property<SccrmOrgEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<SccrmOrgEntity> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<SccrmOrgEntity> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<SccrmOrgEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

/**
 * Reads the key through getObjectBoxId, the same field flagged as the id property above, so both
 * must change together.
 */
static final class SccrmOrgEntityIdGetter implements IdGetter<SccrmOrgEntity> {
    @Override
    public long getId(SccrmOrgEntity object) {
        return object.getObjectBoxId();
    }
}

}
