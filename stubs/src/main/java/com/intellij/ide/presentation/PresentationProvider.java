// Stand-in for the host platform's PresentationProvider: the presentation of an element.
package com.intellij.ide.presentation;

public abstract class PresentationProvider<T> {
}
