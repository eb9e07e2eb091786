package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSType;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

/** JSDoc type strings as the type parser reads them, and where it stops on a bad one. */
public class JSTypeParserTest {
  private static JSType parse(String text) {
    return new JSTypeParser(text, JSTypeSource.EMPTY).parse(true);
  }

  private static int stop(String text) {
    JSTypeParser parser = new JSTypeParser(text, JSTypeSource.EMPTY);
    parser.parse(true);
    return parser.getTypeStringLength();
  }

  @Test
  public void typeStringsBecomeTypes() {
    JSType union = parse("Array.<string>|function(number):boolean");
    assertThat(union).isInstanceOf(JSCompositeTypeImpl.class);
    assertThat(union.getTypeText()).isEqualTo("Array.<string>|function(number): boolean");
    assertThat(parse("{a:T}")).isInstanceOf(JSRecordTypeImpl.class);
    assertThat(parse("{a:T}").getTypeText()).isEqualTo("{a: T}");
    JSType rest = parse("function(string, ...[T]):T");
    assertThat(rest).isInstanceOf(JSFunctionTypeImpl.class);
    assertThat(rest.getTypeText()).isEqualTo("function(string, ...[T]): T");
  }

  @Test
  public void aBadTypeStringGivesWhereTheParserStopped() {
    assertThat(parse("function(")).isNull();
    assertThat(stop("function(")).isEqualTo(9);
    assertThat(parse("{a:")).isNull();
    assertThat(stop("{a:")).isEqualTo(3);
    // what follows a type is not part of it: a JSDoc line's description
    assertThat(parse("Array.<string>> the names").getTypeText()).isEqualTo("Array.<string>");
    assertThat(stop("Array.<string>> the names")).isEqualTo(14);
    assertThat(JSDocumentationUtils.typeStringLength("number the count")).isEqualTo(7);   // the space after it taken
  }
}
