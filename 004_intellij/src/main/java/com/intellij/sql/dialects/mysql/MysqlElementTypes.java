package com.intellij.sql.dialects.mysql;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Element types of MySQL beyond those of its grammar (MysqlTypes): the file root, and the kinds of
 * objects and their references that the common SQL model lacks.
 */
public interface MysqlElementTypes {
  /** Root type of MySQL files; it ties a parsed file to MysqlDialect.INSTANCE. */
  IFileElementType MYSQL_SQL_FILE = new SqlFileElementType("MYSQL_SQL_FILE", MysqlDialect.INSTANCE);

  /**
   * MySQL object kinds and their references. An event belongs to a database (a schema, qualified
   * as "db.event"); a server of the FEDERATED engine has a plain name.
   */
  interface Extra {
    DbElementType EVENT = new SqlDbElementType("event", DbElementType.SCHEMA);
    DbElementType SERVER = new SqlDbElementType("server", null);

    SqlReferenceElementType MYSQL_EVENT_REFERENCE = SqlTokenRegistry.getCompositeType("MYSQL_EVENT_REFERENCE", SqlReferenceElementType.factory(EVENT, true));
    SqlReferenceElementType MYSQL_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("MYSQL_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
  }
}
