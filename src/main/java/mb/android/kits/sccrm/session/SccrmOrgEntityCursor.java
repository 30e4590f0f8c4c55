package mb.android.kits.sccrm.session;

import io.objectbox.internal.CursorFactory;

/**
 * Writes store decisions into SccrmOrgEntity objects (the generated-code form of the *_ classes).
 */
public final class SccrmOrgEntityCursor {
    private SccrmOrgEntityCursor() {
    }

    static final class Factory implements CursorFactory<SccrmOrgEntity> {
        @Override
        public void setId(SccrmOrgEntity object, long id) {
            object.setObjectBoxId(id);
        }
    }
}
