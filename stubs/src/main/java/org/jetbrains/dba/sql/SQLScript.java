// Replacement for the database-access library org.jetbrains.dba, which can't be had: a script of SQL statements.
// Only the type is used (as the result of a scripting service that nothing implements yet).
package org.jetbrains.dba.sql;

public final class SQLScript {
}
