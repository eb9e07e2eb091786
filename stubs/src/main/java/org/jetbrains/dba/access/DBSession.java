// Replacement for the database-access library org.jetbrains.dba, which can't be had: a session on one connection,
// each statement committed by itself.
package org.jetbrains.dba.access;

public interface DBSession extends DBTransaction {
}
