// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox;

import android.content.Context;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private File directory;

    public BoxStoreBuilder entity(EntityInfo<?> info) {
        infos.put(info.getEntityClass(), info);
        return this;
    }

    /** Keeps the store in the app's files folder, in "objectbox". */
    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        if (directory == null) throw new IllegalStateException("androidContext() was not given");
        directory.mkdirs();
        return new BoxStore(directory, infos);
    }
}
