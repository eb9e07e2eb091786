// Stand-in for the host platform's CommonCodeStyleSettings: for now only its indent options.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
  }
}
