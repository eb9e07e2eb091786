// Stand-in for the host platform's NullableFunction: a mapping that may give null.
package com.intellij.util;

public interface NullableFunction<Param, Result> extends Function<Param, Result> {
}
