package com.intellij.sql.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * Visits SQL elements. Each visit method hands the element on to the one of its more general
 * kind, up to visitSqlElement and visitElement.
 */
public class SqlVisitor extends PsiElementVisitor {
  public void visitSqlElement(SqlElement element) {
    visitElement(element);
  }

  public void visitSqlFile(SqlFile file) {
    visitFile(file);
  }

  public void visitSqlDefinition(SqlDefinition definition) {
    visitSqlElement(definition);
  }

  public void visitSqlCreateStatement(SqlCreateStatement statement) {
    visitSqlDefinition(statement);
  }

  public void visitSqlSynonymDefinition(SqlSynonymDefinition definition) {
    visitSqlDefinition(definition);
  }

  public void visitSqlInsertStatement(SqlInsertStatement statement) {
    visitSqlElement(statement);
  }

  public void visitSqlQueryExpression(SqlQueryExpression expression) {
    visitSqlElement(expression);
  }

  public void visitSqlStringLiteralExpression(SqlStringLiteralExpression expression) {
    visitSqlElement(expression);
  }

  public void visitSqlReferenceList(SqlReferenceList list) {
    visitSqlElement(list);
  }

  public void visitSqlRevokeStatement(SqlRevokeStatement statement) {
    visitSqlElement(statement);
  }
}
