// Stand-in for the host platform's ItemPresentation: how an item is shown in lists.
package com.intellij.navigation;

public interface ItemPresentation {
}
