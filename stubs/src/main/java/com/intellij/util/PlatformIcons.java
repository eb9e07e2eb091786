// Stand-in for the host platform's PlatformIcons: the icons of the platform.
package com.intellij.util;

public interface PlatformIcons {
}
