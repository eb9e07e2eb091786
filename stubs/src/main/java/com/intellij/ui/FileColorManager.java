// Stand-in for the host platform's FileColorManager: the colors of files.
package com.intellij.ui;

public abstract class FileColorManager {
}
