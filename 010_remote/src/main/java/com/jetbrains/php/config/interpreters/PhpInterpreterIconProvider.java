package com.jetbrains.php.config.interpreters;

import javax.swing.Icon;

/**
 * Gives the icon an interpreter is shown with.
 */
public interface PhpInterpreterIconProvider {
  Icon getIcon();
}
