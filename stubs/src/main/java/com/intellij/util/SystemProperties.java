// Stand-in for the host platform's SystemProperties: system properties.
package com.intellij.util;

public class SystemProperties {
}
