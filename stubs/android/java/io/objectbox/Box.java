// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stored objects of one entity class, by id, written to FILE on every change. */
public class Box<T> {
    private static final Gson GSON = new Gson();

    private final EntityInfo<T> info;
    private final File file;
    private final Map<Long, T> objects = new LinkedHashMap<>();

    Box(EntityInfo<T> info, File directory) {
        this.info = info;
        this.file = new File(directory, info.getDbName() + ".json");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                List<T> stored = GSON.fromJson(reader, TypeToken.getParameterized(List.class, info.getEntityClass()).getType());
                if (stored != null) {
                    for (T object : stored) objects.put(info.getIdGetter().getId(object), object);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    /** Stores the object; one with id 0 gets the next free id. Answers the id. */
    public synchronized long put(T object) {
        long id = keep(object);
        save();
        return id;
    }

    public synchronized void put(Collection<T> toPut) {
        for (T object : toPut) keep(object);
        save();
    }

    private long keep(T object) {
        long id = info.getIdGetter().getId(object);
        if (id == 0) {
            id = 1;
            for (long used : objects.keySet()) id = Math.max(id, used + 1);
            info.getCursorFactory().setId(object, id);
        }
        objects.put(id, object);
        return id;
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(objects.values());
    }

    public synchronized void remove(Collection<T> toRemove) {
        for (T object : toRemove) objects.remove(info.getIdGetter().getId(object));
        save();
    }

    public synchronized void removeAll() {
        objects.clear();
        save();
    }

    public synchronized QueryBuilder<T> query(QueryCondition<T> condition) {
        return new QueryBuilder<>(getAll(), condition);
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(new ArrayList<>(objects.values()), writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}
