// Stand-in for the host platform's ListCellRendererWrapper: a list cell renderer.
package com.intellij.ui;

public abstract class ListCellRendererWrapper<T> {
}
