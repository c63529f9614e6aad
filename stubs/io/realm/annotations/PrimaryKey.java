// Stand-in for Realm's @PrimaryKey (io.realm.annotations.PrimaryKey). Runtime retention (the real one
// is CLASS) so that the in-memory Realm stand-in can find the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
