// Stand-in for the host platform's BulkFileListener: listens to batches of file events.
package com.intellij.openapi.vfs.newvfs;

public interface BulkFileListener {
}
