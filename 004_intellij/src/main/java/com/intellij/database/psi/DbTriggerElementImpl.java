/*
 * Represents one trigger of a table as a child element that holds its trigger info and its parent
 * table. Its documentation renders the element itself and then adds the parent's primary key,
 * foreign keys and indices. A key or index is added only when its column name list contains this
 * element's name, and each one goes on its own line inside a pre block. The sort weight is fixed
 * at 70.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.model.info.DatabaseTriggerInfo;
import com.intellij.database.util.DdlBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTriggerElementImpl extends DbElementImpl implements DbTriggerElement {
  private final DbTableElement myParent;
  private final DatabaseTriggerInfo myDelegate;

  public DbTriggerElementImpl(DbTableElement parent, DatabaseTriggerInfo fieldData) {
    myParent = parent;
    myDelegate = fieldData;
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.TRIGGER;
  }

  @NotNull
  @Override
  public StringBuilder getDocumentation() {
    StringBuilder sb = super.getDocumentation();
    DdlBuilder.Colored colored = createDocBuilder(sb);
    String remarks = getRemarks();
    if (StringUtil.isNotEmpty(remarks)) {
      colored.plain("<br>").plain("-- " + remarks, DefaultLanguageHighlighterColors.LINE_COMMENT);
    }
    sb.
      append("<br>").
      append("<code><pre>");

    colored.element(this);
    // Parent keys are matched by this element's name against each key's column names, so only the
    // keys and indices listing that name are rendered.
    DbTableKey primaryKey = myParent.getPrimaryKey();
    if (primaryKey != null && DatabaseTableKey.containsColumn(getName(), primaryKey.getColumnNames())) {
      colored.newLine();
      colored.key(primaryKey);
    }
    for (DbForeignKey key : myParent.getForeignKeys()) {
      if (DatabaseTableKey.containsColumn(getName(), key.getColumnNames())) {
        colored.newLine();
        colored.foreignKey(key);
      }
    }
    // Indices are checked after the primary key and foreign keys, so they appear last in the
    // rendered block.
    for (DbTableKey key : myParent.getIndices()) {
      if (DatabaseTableKey.containsColumn(getName(), key.getColumnNames())) {
        colored.newLine();
        colored.key(key);
      }
    }

    sb.
      append("</pre></code>").
      append("<br>");
    return sb;
  }

  @Override
  public DbTableElement getDbParent() {
    return myParent;
  }

  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.Webreferences.Server;
  }

  @NotNull
  @Override
  public DbTableElement getTable() {
    return myParent;
  }

  @Override
  public int getWeight() {
    return 70;
  }
}
