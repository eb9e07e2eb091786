// Replacement for the database-access library org.jetbrains.dba, which can't be had: work done in one session.
package org.jetbrains.dba.access;

import org.jetbrains.annotations.NotNull;

public interface InSessionNoResult {
  void run(@NotNull DBSession session);
}
