// Stand-in for the host platform's WindowManager: the frames of projects.
package com.intellij.openapi.wm;

public abstract class WindowManager {
}
