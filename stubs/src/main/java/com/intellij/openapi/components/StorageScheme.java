// Stand-in for the host platform's StorageScheme: the project layout a storage applies to.
package com.intellij.openapi.components;

public enum StorageScheme {
  DEFAULT, DIRECTORY_BASED
}
