// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox.query;

import java.util.List;

public class QueryBuilder<T> {
    private final List<T> objects;
    private final QueryCondition<T> condition;

    public QueryBuilder(List<T> objects, QueryCondition<T> condition) {
        this.objects = objects;
        this.condition = condition;
    }

    public Query<T> build() {
        return new Query<>(objects, condition);
    }
}
