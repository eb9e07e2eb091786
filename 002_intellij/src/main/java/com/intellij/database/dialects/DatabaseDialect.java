package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.util.IdentifierCase;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The features of a database product: how it quotes names and writes values, the case it stores
 * names in, and which definitions of its objects it can give.
 */
public interface DatabaseDialect extends IdentifierCase {
  @NotNull
  DatabaseFamilyId getFamilyId();

  @NotNull
  String getDisplayName();

  @Nullable
  Icon getIcon();

  /**
   * The name as the product reads it: in its quotes when it must be quoted (it is not a plain
   * word in the product's case, or force is set). The same string comes back when no quotes are
   * needed.
   */
  String quoteIdentifier(@NotNull String name, boolean force, boolean caseSensitive);

  /** The product's name of the element's type with its length or precision and scale, e.g. VARCHAR(20). */
  @NotNull
  String getTypeName(@NotNull DatabaseTypedElementInfo element);

  /** The text of a binary value as an SQL literal of the product. */
  @NotNull
  String getBinaryLiteralString(@NotNull byte[] bytes);

  boolean supportsRenameTable();

  boolean supportsRenameColumn();

  boolean supportsTableDefinition();

  /** Whether a column can be declared to take its values from a counter. */
  boolean supportsAutoIncrement();

  boolean supportsViewDefinition();

  boolean supportsSystemViewDefinition();

  boolean supportsProcedureDefinition();

  boolean supportsPackageDefinition();

  boolean supportsSequenceDefinition();

  boolean supportsSynonymDefinition();

  /** What the database calls objects of the type (such as "database" for a catalog); null when it has none of them. */
  @Nullable
  default String getTypeDisplayName(@NotNull DbElementType type) {
    return type.getName();
  }
}
