/*
 * Parses one GDB/MI result list with GDBDriver.MIParser and reads it back through GDBDriver's map,
 * list, str and asMap accessors. It covers nested tuples, lists of tuples, lists of results, an
 * empty list and escaped c-strings.
 */
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/** GDB/MI records read as the driver reads them: tuples, lists of values or of results, escaped c-strings. */
public class GDBMIParserTest {
  @Test
  public void readsTuplesListsAndEscapedStrings() {
    Map<String, Object> record = new GDBDriver.MIParser(
      "bkpt={number=\"1\",locations=[{addr=\"0x1\"},{addr=\"0x2\"}]},stack=[frame={level=\"0\"},frame={level=\"1\"}],matches=[]," +
      "msg=\"No symbol \\\"x\\\".\\n\",path=\"/tmp/caf\\303\\251.c\"", 0).results();

    Map<String, Object> bkpt = GDBDriver.map(record, "bkpt");
    assertThat(GDBDriver.str(bkpt, "number")).isEqualTo("1");
    // A list of tuples reads as maps, one per element.
    assertThat(GDBDriver.list(bkpt, "locations")).extracting(each -> GDBDriver.asMap(each).get("addr")).containsExactly("0x1", "0x2");
    // A list of name=value results yields each value; the repeated frame names do not overwrite
    // each other.
    assertThat(GDBDriver.list(record, "stack")).extracting(each -> GDBDriver.asMap(each).get("level")).containsExactly("0", "1");
    assertThat(GDBDriver.list(record, "matches")).isEqualTo(List.of());
    // Backslash escapes in a c-string are resolved: the quotes and the newline come out as plain
    // characters.
    assertThat(GDBDriver.str(record, "msg")).isEqualTo("No symbol \"x\".\n");
    // Octal escapes are gathered as bytes and decoded together, so a multi-byte character comes
    // out whole.
    assertThat(GDBDriver.str(record, "path")).isEqualTo("/tmp/café.c");
  }
}
