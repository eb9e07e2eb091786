// Stand-in for the host platform's Iconable: something shown with an icon.
package com.intellij.openapi.util;

import javax.swing.Icon;

public interface Iconable {
  Icon getIcon(int flags);
}
