// Stand-in for the host platform's Balloon: a balloon popup.
package com.intellij.openapi.ui.popup;

public interface Balloon {
}
