package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The server side of a result set that lives in the process running the driver: it hands rows over in chunks.
 */
public interface RemoteResultSet extends Remote {
  /**
   * The values of up to count rows from the current position on, each cut to maxLobLength, as the named dialect
   * reads them; fewer rows mean the end was reached.
   */
  List<Object[]> getObjects(int count, String dialectClassName, int maxLobLength) throws RemoteException;

  boolean next() throws RemoteException;

  /** Moves past count rows after row from; gives the number of the row it stands on. */
  int scrollToPosition(int from, int count) throws RemoteException;
}
