package mb.android.kits.sccrm.session.entities;

import io.objectbox.internal.CursorFactory;

/**
 * Writes store decisions into MetadataWrapper objects (the generated-code form of the *_ classes).
 */
public final class MetadataWrapperCursor {
    private MetadataWrapperCursor() {
    }

    static final class Factory implements CursorFactory<MetadataWrapper> {
        @Override
        public void setId(MetadataWrapper object, long id) {
            object.setId(id);
        }
    }
}
