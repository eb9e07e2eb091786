// Stand-in for the host platform's @RequiresEdt: marks a method that must run on the event dispatch thread.
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresEdt {
}
