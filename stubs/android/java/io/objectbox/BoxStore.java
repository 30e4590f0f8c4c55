// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The boxes of the registered entity classes, kept in one folder. */
public class BoxStore {
    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> infos;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(File directory, Map<Class<?>, EntityInfo<?>> infos) {
        this.directory = directory;
        this.infos = infos;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
            if (info == null) throw new IllegalArgumentException(entityClass + " is not a registered entity");
            box = new Box<>(info, directory);
            boxes.put(entityClass, box);
        }
        return box;
    }
}
