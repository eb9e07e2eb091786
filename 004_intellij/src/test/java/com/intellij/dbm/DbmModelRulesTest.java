/*
 * Unit tests of model rules that need no database. They check that DataType text parses and prints
 * back unchanged, and that a listener on a PostgreModel hears what a modification batch created
 * and removed. They also check that a foreign key's key reference resolves by name or by identity,
 * and later through derefAll. Each test builds its own model, so the tests share no state.
 */
package com.intellij.dbm;

import com.intellij.dbm.common.DataType;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.postgre.PostgreModel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class DbmModelRulesTest {
  @Test
  public void dataTypeTextReadsBackToTheSameType() {
    // The texts differ in shape: precision with scale, a length with CHAR, a multi-word type with
    // a zone suffix, an array, an interval with two precisions, a two-word name and a
    // schema-qualified type; toString must give each back exactly, case included.
    for (String text : new String[]{"NUMBER(8,2)", "VARCHAR2(20 CHAR)", "timestamp(6) with time zone", "numeric(10,2)[]",
                                    "INTERVAL DAY(2) TO SECOND(6)", "double precision", "SCOTT.ADDRESS_T"}) {
      assertThat(DataType.of(text).toString()).isEqualTo(text);
    }
    // A dotted name is expected to become a custom type whose schema is the part before the dot,
    // here SCOTT.
    DataType custom = DataType.of("SCOTT.ADDRESS_T");
    assertThat(custom.custom).isTrue();
    assertThat(custom.schemaName).isEqualTo("SCOTT");
    // The number in VARCHAR2(20 CHAR) lands in precision as 20, while the CHAR qualifier stays
    // only in the printed text.
    assertThat(DataType.of("VARCHAR2(20 CHAR)").precision).isEqualTo(20);
    // A space alone does not make a type custom; only the dotted form above is expected to.
    assertThat(DataType.of("double precision").custom).isFalse();
  }

  @Test
  public void listenersHearTheNetChangeOfABatch() {
    DbmModel model = new PostgreModel();
    DbmSchema schema = model.createDatabase().schemas().create("s");
    Set<DbmObject> created = new HashSet<>();
    Set<DbmObject> removed = new HashSet<>();
    // The lambda's first and third arguments are the created and removed collections; the middle
    // one is not used here.
    model.addListener((c, m, r) -> {
      created.addAll(c);
      removed.addAll(r);
    });
    // Inside the batch, gone is created and then dropped; the assertions expect it among removed
    // only and not among created, while kept appears only among created.
    model.startModifications();
    DbmTable kept = schema.tables().create("kept");
    DbmTable gone = schema.tables().create("gone");
    gone.drop();
    model.finishModifications();

    assertThat(created).containsExactly(kept);
    assertThat(removed).containsExactly(gone);
    assertThat(schema.tables().getNames()).containsExactly("kept");
  }

  @Test
  public void foreignKeysFindTheirKeyByNameOrIdentity() {
    DbmModel model = new PostgreModel();
    DbmDatabase db = model.createDatabase();
    DbmSchema a = db.schemas().create("a");
    DbmSchema b = db.schemas().create("b");
    DbmTable parent = b.tables().create("parent");
    parent.columns().create("id");
    DbmKey pk = parent.keys().create("parent_pk");
    pk.setPrimary(true);
    pk.addColumn("id");
    DbmTable child = a.tables().create("child");
    DbmForeignKey fk = child.foreignKeys().create("child_fk");

    // Setting the key name b.parent_pk resolves to pk, and the reference then reports the identity
    // form schema.table.primary_key; setting that identity finds the same key.
    fk.refKey.set("b.parent_pk");
    assertThat(fk.refKey.getObject()).isSameAs(pk);
    assertThat(fk.refKey.getIdentity()).isEqualTo("b.parent.primary_key");
    fk.refKey.set("b.parent.primary_key");
    assertThat(fk.refKey.getObject()).isSameAs(pk);

    // a key not there yet keeps its identity and is found by derefAll once it is
    fk.refKey.set("b.other_pk");
    // b.other_pk names no key yet, so the reference stays unresolved; once other_pk exists,
    // derefAll on schema a, which owns the child table, is expected to resolve it, and getRefTable
    // returns the new table.
    assertThat(fk.refKey.isResolved()).isFalse();
    DbmTable other = b.tables().create("other");
    other.keys().create("other_pk");
    a.derefAll();
    assertThat(fk.getRefTable()).isSameAs(other);
  }
}
