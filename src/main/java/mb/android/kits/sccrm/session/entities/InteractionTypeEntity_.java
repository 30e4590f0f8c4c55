/*
 * Gives ObjectBox the metadata for InteractionTypeEntity: store and entity names, entity id, four
 * persisted properties, the key property, a key reader, and the cursor factory. Each override
 * returns a shared static field. Because static fields initialise in source order, __INSTANCE must
 * precede the properties built with it, and the properties must precede __ALL_PROPERTIES, or the
 * array and properties would hold null.
 */
package mb.android.kits.sccrm.session.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "InteractionTypeEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class InteractionTypeEntity_ implements EntityInfo<InteractionTypeEntity> {

public static final String __DB_NAME = "InteractionTypeEntity";

public static final int __ENTITY_ID = 10;

public static final String __ENTITY_NAME = "InteractionTypeEntity";

public static final Class<InteractionTypeEntity> __ENTITY_CLASS = InteractionTypeEntity.class;

public static final CursorFactory<InteractionTypeEntity> __CURSOR_FACTORY = new InteractionTypeEntityCursor.Factory();

static final InteractionTypeEntityIdGetter __ID_GETTER = new InteractionTypeEntityIdGetter();

public final static InteractionTypeEntity_ __INSTANCE = new InteractionTypeEntity_();

/**
 * Ordinal 0, property id 1; only this property carries the true key flag, so objectBoxId, not aid,
 * is what __ID_PROPERTY and the id getter use.
 */
public final static Property<InteractionTypeEntity> objectBoxId =
        new Property<>(__INSTANCE, 0, 1, long.class, "objectBoxId", true, "objectBoxId");

/**
 * aid is a plain long property stored alongside the key, not a key itself; as a primitive it
 * cannot be null and reads as 0 when unset.
 */
public final static Property<InteractionTypeEntity> aid =
        new Property<>(__INSTANCE, 1, 2, long.class, "aid");

public final static Property<InteractionTypeEntity> name =
        new Property<>(__INSTANCE, 2, 3, String.class, "name");

public final static Property<InteractionTypeEntity> viewType =
        new Property<>(__INSTANCE, 3, 4, String.class, "viewType");

/**
 * The order here must follow each property's first constructor number, 0 to 3.
 */
@SuppressWarnings("unchecked")
public final static Property<InteractionTypeEntity>[] __ALL_PROPERTIES = new Property[] {
        objectBoxId,
        aid,
        name,
        viewType
};

public final static Property<InteractionTypeEntity> __ID_PROPERTY = objectBoxId;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Class<InteractionTypeEntity> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
@SuppressWarnings("unchecked")
public Property<InteractionTypeEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<InteractionTypeEntity> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<InteractionTypeEntity> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<InteractionTypeEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

/**
 * Reads the key through getObjectBoxId, matching the field flagged as the id property.
 */
static final class InteractionTypeEntityIdGetter implements IdGetter<InteractionTypeEntity> {
    @Override
    public long getId(InteractionTypeEntity object) {
        return object.getObjectBoxId();
    }
}

}
