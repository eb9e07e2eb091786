/*
 * Round-trip and error tests for the XML form of a model. save writes a model through an XStream
 * PrettyPrintWriter into a string, and load reads such a string back through a new DbmImporter
 * over a DomDriver reader. The first test introspects the Oracle fixture, saves it, loads it and
 * compares the two. The second test feeds hand-written XML and expects ImportException messages
 * that name the bad part.
 */
package com.intellij.dbm;

import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.ModelComparison;
import com.intellij.dbm.serialization.DbmImporter;
import com.intellij.dbm.serialization.ImportException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;

import org.jetbrains.dba.KnownRdbms;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class DbmSerializationTest {
  /**
   * The text is held in memory, so a second save can be compared with the first as plain strings.
   */
  private static String save(DbmModel model) {
    StringWriter out = new StringWriter();
    model.serialize(new PrettyPrintWriter(out));
    return out.toString();
  }

  private static DbmModel load(String xml) {
    // Each call builds a new DbmImporter and a new reader over the given text.
    return new DbmImporter().importModel(new DomDriver().createReader(new StringReader(xml)));
  }

  @Test
  public void savedModelLoadsBackEqual() throws Exception {
    try (Connection connection = DbmTestDatabases.oracle()) {
      // A null scope makes DbmTestDatabases.introspect skip setOptions, so the introspector keeps
      // its defaults.
      DbmModel model = DbmTestDatabases.introspect(KnownRdbms.ORACLE, connection, null);
      String xml = save(model);
      DbmModel loaded = load(xml);

      assertThat(loaded.getRdbms()).isEqualTo(KnownRdbms.ORACLE);
      // The unique id must come back from the file unchanged, not be made anew by the loader.
      assertThat(loaded.getUniqueId()).isEqualTo(model.getUniqueId());
      assertThat(ModelComparison.compare(model.getCurrentDatabase(), loaded.getCurrentDatabase()).areEqual()).isTrue();
      // The foreign key must be re-resolved after loading to the very DEPT object of the loaded
      // model, not just to a matching name.
      assertThat(loaded.findSchema("SCOTT").tables().get("EMP").foreignKeys().get("EMP_DEPT_FK").getRefTable())
        .isSameAs(loaded.findSchema("SCOTT").tables().get("DEPT"));
      // Saving the loaded model must reproduce the first XML exactly, so any change in element or
      // attribute order breaks this check.
      assertThat(save(loaded)).isEqualTo(xml);
      // a model whose name is its id saves and loads back
      loaded.setModelIdentity("shop", "shop");
      assertThat(load(save(loaded)).getName()).isEqualTo("shop");
    }
  }

  @Test
  public void damagedFilesFailWithTheImportersError() {
    // This is the smallest document accepted here: a database with id 1 and a schema whose parent
    // attribute names it by that id.
    String good = "<database-model rdbms=\"ORACLE\"><database id=\"1\"/><schema id=\"2\" parent=\"1\"><name>S</name></schema></database-model>";
    assertThat(load(good).findSchema("S")).isNotNull();
    // a view saved without its modifiable flag (Oracle before 11 doesn't tell it) is not modifiable
    String view = "<database-model rdbms=\"ORACLE\"><database id=\"1\"/><schema id=\"2\" parent=\"1\"><name>S</name></schema>" +
                  "<view id=\"3\" parent=\"2\"><name>V</name></view></database-model>";
    assertThat(load(view).findSchema("S").views().get("V").isModifiable()).isFalse();

    // Each damaged document breaks one rule: a parent id that names no element (7), an unknown
    // rdbms, a schema with no database root, a non-numeric id, an unknown child element, a
    // timestamp that does not parse, and a wrong document element. Each message must quote the
    // offending part.
    assertThatThrownBy(() -> load("<database-model rdbms=\"ORACLE\"><database id=\"1\"/><schema id=\"2\" parent=\"7\"/></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("parent 7");
    assertThatThrownBy(() -> load("<database-model rdbms=\"NOSUCH\"><database id=\"1\"/></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("NOSUCH");
    assertThatThrownBy(() -> load("<database-model rdbms=\"ORACLE\"><schema id=\"1\"/></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("root");
    assertThatThrownBy(() -> load("<database-model rdbms=\"ORACLE\"><database id=\"x1\"/></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("id");
    assertThatThrownBy(() -> load("<database-model rdbms=\"ORACLE\"><database id=\"1\"><colour>red</colour></database></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("colour");
    assertThatThrownBy(() -> load("<database-model rdbms=\"ORACLE\"><database id=\"1\"><introspection-timestamp>yesterday</introspection-timestamp></database></database-model>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("yesterday");
    assertThatThrownBy(() -> load("<model rdbms=\"ORACLE\"/>"))
      .isInstanceOf(ImportException.class).hasMessageContaining("root node");
  }
}
