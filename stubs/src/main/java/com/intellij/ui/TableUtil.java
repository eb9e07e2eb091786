// Stand-in for the host platform's TableUtil: helpers for tables.
package com.intellij.ui;

public class TableUtil {
}
