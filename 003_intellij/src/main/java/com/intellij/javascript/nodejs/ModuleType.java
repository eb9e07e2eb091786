/*
 * Five kinds of module location as plain constants with no behavior of their own.
 */
package com.intellij.javascript.nodejs;

public enum  ModuleType {
  EXACT_PATH, CORE_MODULE, NODE_MODULES_DIR, GLOBAL_FOLDER, GLOBALLY_INSTALLED
}
