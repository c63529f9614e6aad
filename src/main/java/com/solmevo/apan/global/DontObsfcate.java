/*
 * Marker annotation with no members, kept in class files but not visible to reflection at run
 * time.
 */
package com.solmevo.apan.global;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DontObsfcate {
}
