// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox.query;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** The objects of a box (as they were when the query was built) that meet the condition. */
public class Query<T> implements Closeable {
    private final List<T> objects;
    private final QueryCondition<T> condition;

    Query(List<T> objects, QueryCondition<T> condition) {
        this.objects = objects;
        this.condition = condition;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T object : objects) {
            if (condition.matches(object)) found.add(object);
        }
        return found;
    }

    @Override
    public void close() {
    }
}
