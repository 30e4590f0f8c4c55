// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox.internal;

/** Writes what the store decides back into an object: the id given to a newly put object. */
public interface CursorFactory<T> {
    void setId(T object, long id);
}
