package com.intellij.sql.psi.stubs;

/**
 * The node type of synonyms and renames.
 */
public class SqlSynonymDefinitionElementType<T extends com.intellij.sql.psi.SqlSynonymDefinition> {
}
