// Stand-in for the host platform's EncodingProjectManager: the encodings of a project.
package com.intellij.openapi.vfs.encoding;

public abstract class EncodingProjectManager {
}
