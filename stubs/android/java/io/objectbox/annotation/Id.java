// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served for Arm): a small
// object store that keeps each box as a JSON file (Gson) in the app's files folder. Members the app calls only.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The long property holding an object's id; 0 means not stored yet. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface Id {
}
