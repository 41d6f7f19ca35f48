// Stand-in for KRealmExtensions (com.github.vicpinm:krealmextensions, not served): marks a model
// whose primary key is set to the last key plus one when saved.
package com.vicpin.krealmextensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface AutoIncrementPK {
}
