/*
 * Declares the root element type of Sybase ASE files, which is bound to AseDialect.INSTANCE. It
 * also declares the object kinds found only in ASE and the reference element types built from
 * them. Each reference type is fetched from the registry under a name equal to its field name.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Element types of the Sybase ASE dialect: the file type, and in Extra the kinds of objects and the reference types
 * that only this dialect has.
 */
public interface AseElementTypes {
  IFileElementType ASE_SQL_FILE = new SqlFileElementType("ASE_SQL_FILE", AseDialect.INSTANCE);

  /**
   * Three kinds (default, key, rule) are created with SCHEMA as the second argument; the other
   * four (device, login, server, transaction) get null.
   */
  interface Extra {
    DbElementType DEFAULT = new SqlDbElementType("default", DbElementType.SCHEMA);
    DbElementType DEVICE = new SqlDbElementType("database device", null);
    DbElementType KEY = new SqlDbElementType("encryption key", DbElementType.SCHEMA);
    DbElementType LOGIN = new SqlDbElementType("login", null);
    DbElementType RULE = new SqlDbElementType("rule", DbElementType.SCHEMA);
    DbElementType SERVER = new SqlDbElementType("remote server", null);
    DbElementType TRANSACTION = new SqlDbElementType("transaction or savepoint", null);

    /**
     * Each reference type pairs one kind with a flag. In every entry here the flag is true for
     * exactly the kinds built with SCHEMA, so a new entry should keep that pairing.
     */
    SqlReferenceElementType ASE_DATABASE_DEVICE_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_DATABASE_DEVICE_REFERENCE", SqlReferenceElementType.factory(DEVICE, false));
    SqlReferenceElementType ASE_DEFAULT_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_DEFAULT_REFERENCE", SqlReferenceElementType.factory(DEFAULT, true));
    SqlReferenceElementType ASE_KEY_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_KEY_REFERENCE", SqlReferenceElementType.factory(KEY, true));
    SqlReferenceElementType ASE_LOGIN_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_LOGIN_REFERENCE", SqlReferenceElementType.factory(LOGIN, false));
    SqlReferenceElementType ASE_RULE_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_RULE_REFERENCE", SqlReferenceElementType.factory(RULE, true));
    SqlReferenceElementType ASE_SERVER_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_SERVER_REFERENCE", SqlReferenceElementType.factory(SERVER, false));
    SqlReferenceElementType ASE_TRANSACTION_REFERENCE = SqlTokenRegistry.getCompositeType("ASE_TRANSACTION_REFERENCE", SqlReferenceElementType.factory(TRANSACTION, false));
  }
}
