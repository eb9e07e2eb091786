// Stand-in for the host platform's DisplayPriority: where a language's code style page is listed.
package com.intellij.psi.codeStyle;

public enum DisplayPriority {
  KEY_LANGUAGE_SETTINGS, LANGUAGE_SETTINGS, OTHER_SETTINGS
}
