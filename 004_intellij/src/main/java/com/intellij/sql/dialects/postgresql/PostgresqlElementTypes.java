package com.intellij.sql.dialects.postgresql;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import static com.intellij.sql.util.SqlTokenRegistry.getCompositeType;

/**
 * PostgreSQL element types: the roots of plain PostgreSQL files and of PL/pgSQL code, and the node
 * types only this dialect has. Each registers itself by name when this interface is initialized, so
 * that PgTypes finds them by their PG_ names (PostgresqlElementFactory.getCompositeType).
 */
public interface PostgresqlElementTypes {
  IFileElementType PG_SQL_FILE = new SqlFileElementType("PG_SQL_FILE", PostgresqlDialect.INSTANCE);
  IFileElementType PG_PL_SQL_FILE = new SqlFileElementType("PG_PL_SQL_FILE", PostgresqlDialect.PlDialect.INSTANCE);

  SqlCompositeElementType PG_CREATE_RULE_STATEMENT = getCompositeType("PG_CREATE_RULE_STATEMENT");
  SqlCompositeElementType PG_CREATE_TYPE_STATEMENT = getCompositeType("PG_CREATE_TYPE_STATEMENT");
  SqlCompositeElementType PG_CREATE_OPERATOR_STATEMENT = getCompositeType("PG_CREATE_OPERATOR_STATEMENT");
  SqlCompositeElementType PG_CREATE_CAST_STATEMENT = getCompositeType("PG_CREATE_CAST_STATEMENT");
  SqlCompositeElementType PG_ALTER_TYPE_STATEMENT = getCompositeType("PG_ALTER_TYPE_STATEMENT");
  SqlCompositeElementType PG_ALTER_OPERATOR_STATEMENT = getCompositeType("PG_ALTER_OPERATOR_STATEMENT");
  SqlCompositeElementType PG_TRUNCATE_TABLE_STATEMENT = getCompositeType("PG_TRUNCATE_TABLE_STATEMENT");
  SqlCompositeElementType PG_COMMENT_STATEMENT = getCompositeType("PG_COMMENT_STATEMENT");
  SqlCompositeElementType PG_LOCK_TABLE_STATEMENT = getCompositeType("PG_LOCK_TABLE_STATEMENT");
  SqlCompositeElementType PG_RENAME_STATEMENT = getCompositeType("PG_RENAME_STATEMENT");
  SqlCompositeElementType PG_LIKE_TABLE_CLAUSE = getCompositeType("PG_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType PG_INHERITS_TABLE_CLAUSE = getCompositeType("PG_INHERITS_TABLE_CLAUSE");
  SqlCompositeElementType PG_USING_TABLE_LIST_CLAUSE = getCompositeType("PG_USING_TABLE_LIST_CLAUSE");
  SqlCompositeElementType PG_WINDOW_CLAUSE = getCompositeType("PG_WINDOW_CLAUSE");
  SqlCompositeElementType PG_FROM_TYPED_ALIAS_DEFINITION = getCompositeType("PG_FROM_TYPED_ALIAS_DEFINITION");

  /** The kinds of objects only PostgreSQL has, and the references to them. */
  interface Extra {
    DbElementType WINDOW = new SqlDbElementType("window", null);

    SqlReferenceElementType PG_WINDOW_REFERENCE = getCompositeType("PG_WINDOW_REFERENCE", SqlReferenceElementType.factory(WINDOW, false));
  }
}
