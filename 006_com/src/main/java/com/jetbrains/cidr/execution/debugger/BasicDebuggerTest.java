package com.jetbrains.cidr.execution.debugger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A debugger test that still runs when a debugger's other tests are turned off (-Dcidr.test.disableGDB=nonBasic).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BasicDebuggerTest {
}
