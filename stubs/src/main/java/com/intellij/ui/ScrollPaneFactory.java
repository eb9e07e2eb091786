// Stand-in for the host platform's ScrollPaneFactory: makes scroll panes.
package com.intellij.ui;

public class ScrollPaneFactory {
}
