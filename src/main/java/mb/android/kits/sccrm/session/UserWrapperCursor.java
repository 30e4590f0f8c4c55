package mb.android.kits.sccrm.session;

import io.objectbox.internal.CursorFactory;

/**
 * Writes store decisions into UserWrapper objects (the generated-code form of the *_ classes).
 */
public final class UserWrapperCursor {
    private UserWrapperCursor() {
    }

    static final class Factory implements CursorFactory<UserWrapper> {
        @Override
        public void setId(UserWrapper object, long id) {
            object.setId(id);
        }
    }
}
