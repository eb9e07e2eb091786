// Stand-in for the host platform's NullableComputable: a computation whose result may be null.
package com.intellij.openapi.util;

public interface NullableComputable<T> extends com.intellij.openapi.util.Computable<T> {
}
