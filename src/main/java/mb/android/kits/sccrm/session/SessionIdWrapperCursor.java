package mb.android.kits.sccrm.session;

import io.objectbox.internal.CursorFactory;

/**
 * Writes store decisions into SessionIdWrapper objects (the generated-code form of the *_ classes).
 */
public final class SessionIdWrapperCursor {
    private SessionIdWrapperCursor() {
    }

    static final class Factory implements CursorFactory<SessionIdWrapper> {
        @Override
        public void setId(SessionIdWrapper object, long id) {
            object.setId(id);
        }
    }
}
