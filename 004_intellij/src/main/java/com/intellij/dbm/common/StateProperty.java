package com.intellij.dbm.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a model object that is saved and loaded with the model. A final field must hold a
 * PropertyHolder; any other field is named myCamelCase and set through its setter when there is one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StateProperty {
}
