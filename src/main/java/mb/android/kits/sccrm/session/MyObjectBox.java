/*
 * Builds an ObjectBox store builder with the kit's five entity descriptors registered. Each call
 * returns a new builder that has not been built yet, so the caller can add settings before
 * building the store.
 */
package mb.android.kits.sccrm.session;

import io.objectbox.BoxStoreBuilder;
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity_;
import mb.android.kits.sccrm.session.entities.MetadataWrapper_;

/**
 * The kit's ObjectBox model: every entity the store keeps.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(SccrmOrgEntity_.__INSTANCE);
        builder.entity(SessionIdWrapper_.__INSTANCE);
        builder.entity(UserWrapper_.__INSTANCE);
        builder.entity(InteractionTypeEntity_.__INSTANCE);
        builder.entity(MetadataWrapper_.__INSTANCE);
        return builder;
    }
}
