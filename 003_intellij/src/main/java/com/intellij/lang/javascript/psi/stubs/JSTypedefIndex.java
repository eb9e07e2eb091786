/*
 * Registers a string-keyed stub index named "js.typedef.index2" for JSElement stubs, and offers a
 * helper that strips a leading numeric prefix, plus at most one following separator character,
 * from a stored index value to recover the type text.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

public class JSTypedefIndex extends StringStubIndexExtension<JSElement> {
	public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.typedef.index2");

	@NotNull
	public StubIndexKey<String, JSElement> getKey() {
		return KEY;
	}

	public int getVersion() {
		return super.getVersion() + JSFileElementType.getVersion();
	}

	/**
	 * Skips leading digits, then also skips the next character when it cannot start a type; for
	 * example, "12:Foo" stops at index 2 on ':', which is not a type character, and returns "Foo",
	 * while "3Foo" returns "Foo" directly.
	 */
	public static String getTypeByIndexValue(@NotNull String indexValue) {
		int i = 0;
		while (indexValue.length() > i && Character.isDigit(indexValue.charAt(i))) {
			i++;
		}
		// An all-digit or empty input leaves i at the length, so the result is the empty string
		// rather than an out-of-range substring.
		return indexValue.length() > i && !isTypeCharacter(indexValue.charAt(i)) ? indexValue.substring(i + 1) : indexValue.substring(i);
	}

	/**
	 * A character counts as a type start if it can begin a Java identifier or appears in the
	 * listed punctuation set.
	 */
	private static boolean isTypeCharacter(char c) {
		return StringUtil.isJavaIdentifierStart(c) || "%{(*?!$\"'.-".indexOf(c) >= 0;
	}
}
