// Stand-in for the host platform's RemoteFileState: how far the download of a remote file went.
package com.intellij.openapi.vfs.impl.http;

public enum RemoteFileState {
  DOWNLOADING_NOT_STARTED, DOWNLOADING_IN_PROGRESS, DOWNLOADED, ERROR_OCCURRED
}
