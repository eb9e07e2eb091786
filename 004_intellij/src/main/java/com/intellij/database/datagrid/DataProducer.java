package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * Runs requests and produces their data; each request kind comes to its visit method.
 */
public interface DataProducer {
  /** Queues the request; it is run by the visit method of its kind. */
  void processRequest(@NotNull DataRequest request);

  /** Stops the running request; false when there is none to stop. */
  boolean cancelPendingRequests();

  default void visitQuery(@NotNull DataRequest.QueryRequest request) {
    request.setRejected();
  }

  default void visitUpdate(@NotNull DataRequest.UpdateRequest request) {
    request.setRejected();
  }

  default void visitInsert(@NotNull DataRequest.InsertRequest request) {
    request.setRejected();
  }

  default void visitDelete(@NotNull DataRequest.DeleteRequest request) {
    request.setRejected();
  }

  default void visitTx(DataRequest.TxRequest request) {
    request.setRejected();
  }

  default void visitRaw(DataRequest.RawRequest request) {
    request.setRejected();
  }
}
