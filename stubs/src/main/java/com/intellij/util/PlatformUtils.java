// Stand-in for the host platform's PlatformUtils: which product runs.
package com.intellij.util;

public class PlatformUtils {
}
