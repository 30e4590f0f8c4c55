package mb.android.kits.sccrm.session.entities;

import io.objectbox.internal.CursorFactory;

/**
 * Writes store decisions into InteractionTypeEntity objects (the generated-code form of the *_ classes).
 */
public final class InteractionTypeEntityCursor {
    private InteractionTypeEntityCursor() {
    }

    static final class Factory implements CursorFactory<InteractionTypeEntity> {
        @Override
        public void setId(InteractionTypeEntity object, long id) {
            object.setObjectBoxId(id);
        }
    }
}
