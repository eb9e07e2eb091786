// Stand-in for the host platform's SafeWriteRequestor: marks a requestor whose writes must be safe.
package com.intellij.openapi.vfs;

public interface SafeWriteRequestor {
}
