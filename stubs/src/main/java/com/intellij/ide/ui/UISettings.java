// Stand-in for the host platform's UISettings: the settings of the user interface.
package com.intellij.ide.ui;

public class UISettings {
}
