// Replacement for the database-access library org.jetbrains.dba, which can't be had: work done in one transaction.
package org.jetbrains.dba.access;

import org.jetbrains.annotations.NotNull;

public interface InTransactionNoResult {
  void run(@NotNull DBTransaction tran);
}
