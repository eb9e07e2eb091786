// Stand-in for the host platform's FileAttribute: an attribute kept with files.
package com.intellij.openapi.vfs.newvfs;

public class FileAttribute {
}
