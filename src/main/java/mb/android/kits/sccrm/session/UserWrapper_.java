/*
 * Supplies ObjectBox with the UserWrapper metadata: names, entity id, the key property id, the
 * stringValue property, the key accessor and the cursor factory, each exposed through a getter
 * that returns a static field. __INSTANCE has to be set before the properties that refer to it,
 * and the properties before the array that collects them, since static fields initialise top to
 * bottom.
 */
package mb.android.kits.sccrm.session;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserWrapper". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserWrapper_ implements EntityInfo<UserWrapper> {

public static final String __DB_NAME = "UserWrapper";

public static final int __ENTITY_ID = 6;

public static final String __ENTITY_NAME = "UserWrapper";

public static final Class<UserWrapper> __ENTITY_CLASS = UserWrapper.class;

public static final CursorFactory<UserWrapper> __CURSOR_FACTORY = new UserWrapperCursor.Factory();

static final UserWrapperIdGetter __ID_GETTER = new UserWrapperIdGetter();

public final static UserWrapper_ __INSTANCE = new UserWrapper_();

/**
 * Position 0 and property id 1; the true flag marks it as the key, matching __ID_PROPERTY.
 */
public final static Property<UserWrapper> id =
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public final static Property<UserWrapper> stringValue =
        new Property<>(__INSTANCE, 1, 2, String.class, "stringValue");

/**
 * The array order follows the ordinals given to each property, id at 0 and stringValue at 1.
 */
@SuppressWarnings("unchecked")
public final static Property<UserWrapper>[] __ALL_PROPERTIES = new Property[] {
        id,
        stringValue
};

public final static Property<UserWrapper> __ID_PROPERTY = id;

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Class<UserWrapper> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
@SuppressWarnings("unchecked")
public Property<UserWrapper>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<UserWrapper> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<UserWrapper> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<UserWrapper> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

/**
 * Uses getId, the same field marked as the key above.
 */
static final class UserWrapperIdGetter implements IdGetter<UserWrapper> {
    @Override
    public long getId(UserWrapper object) {
        return object.getId();
    }
}

}
