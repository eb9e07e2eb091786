/*
 * Finds the debugger test project's source files under a project folder. The constructor then
 * fills each public LINE_ field by reflection with the 0-based index of the first line that
 * contains the field's name as a whole word. Files are searched in the order of the files array,
 * starting with Main.cpp, so a marker found in several files takes its line from the earliest one.
 * A missing file is skipped.
 */
package com.jetbrains.cidr;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The test project of the debugger test cases as they name it: its files (null where the project has none) and its
 * lines (from 0), each the line of its file that carries its name as a marker (LINE_MAIN_BEGINNING ...); -1 where no
 * file does.
 */
@SuppressWarnings("unused")
public class CidrDebugProjectMarkup {
  public final VirtualFile FILE_MAIN;
  public final VirtualFile FILE_SHARED;
  public final VirtualFile FILE_UNUSED;
  public final VirtualFile FILE_ASM;
  public final VirtualFile FILE_ASM_MASM;
  public final VirtualFile FILE_OC;
  public final VirtualFile FILE_CLASS1;
  public final VirtualFile FILE_FOO;
  public final VirtualFile FILE_PATH_MAPPING_LIB_CPP;

  /**
   * These fields are not final because the constructor writes them through Field.setInt. Each
   * field's name is the marker text it searches for, so renaming a field changes which line it
   * finds.
   */
  public int LINE_AFTER_CODE, LINE_AFTER_NESTED_CALLS, LINE_ASM_MASM_PRINT_HELLO_AFTER_PROLOGUE, LINE_ASM_PRINT_HELLO_AFTER_PROLOGUE,
    LINE_BEFORE_MAIN_CODE, LINE_BEFORE_PATH_MAPPING_CALL, LINE_BREAKPOINT_WITH_STRING_CONDITION, LINE_CFUNC_ENDING, LINE_CLASS1_SET_VALUE,
    LINE_CPP_EXCEPTION_CAUGHT, LINE_CPP_EXCEPTION_THROWN, LINE_CPP_EXCEPTION_UNCAUGHT, LINE_DOUBLE_SOURCELESS_CALL_1,
    LINE_DOUBLE_SOURCELESS_CALL_2, LINE_DOUBLE_SOURCELESS_CALL_3, LINE_EMPTY, LINE_EVALUATE_WITH_SIDE_EFFECTS_2, LINE_EXCEPTION_IN_LOOP_START,
    LINE_EXCEPTION_IN_LOOP_THROW, LINE_FRAMES, LINE_FRAME_VARS_ORDER, LINE_FUNC_BEGINNING, LINE_GET_STRUCT_POINTER, LINE_HELLO_FROM_SOURCELESS,
    LINE_MAIN_BEGINNING, LINE_MAIN_DECLARATION, LINE_MAIN_ENDING, LINE_MAIN_FORK_CHILD, LINE_MAIN_FORK_PARENT, LINE_MAIN_FUNC_CALL,
    LINE_MAIN_FUNC_STRUCT, LINE_MAIN_INPUT_LOOP, LINE_MAIN_INSIDE_FOR_LOOP, LINE_MAIN_INSIDE_LOOP, LINE_MAIN_OC_BEGINNING,
    LINE_MAIN_PRE_FUNC_CALL, LINE_MAIN_SOURCELESS_CALL, LINE_MAIN_STEP_FILTERS, LINE_MAIN_WATCHPOINT_CONTROL, LINE_MYCLASS_FUNC,
    LINE_MYCLASS_INLINE_FUNC, LINE_NESTED_CALL1, LINE_NESTED_CALL2, LINE_NESTED_CALL3, LINE_NESTED_CALLS, LINE_NS_EXCEPTION_CAUGHT,
    LINE_NS_EXCEPTION_THROWN, LINE_NS_EXCEPTION_UNCAUGHT, LINE_PATH_MAPPING_F, LINE_PYSBAPI_MEMBERS_INITIALIZED, LINE_SHARED_MAIN_BEGINNING,
    LINE_SIGNAL, LINE_SIGNAL_CALL, LINE_VALUES, LINE_VALUES_BEGIN;

  public CidrDebugProjectMarkup(@NotNull VirtualFile projectDir) throws IOException {
    FILE_MAIN = projectDir.findFileByRelativePath("Main.cpp");
    FILE_SHARED = projectDir.findFileByRelativePath("shared.cpp");
    FILE_UNUSED = projectDir.findFileByRelativePath("unused.cpp");
    FILE_ASM = projectDir.findFileByRelativePath("asm.s");
    FILE_ASM_MASM = projectDir.findFileByRelativePath("asm.asm");
    FILE_OC = projectDir.findFileByRelativePath("main.m");
    FILE_CLASS1 = projectDir.findFileByRelativePath("class1.cpp");
    FILE_FOO = projectDir.findFileByRelativePath("foo.c");
    FILE_PATH_MAPPING_LIB_CPP = projectDir.findFileByRelativePath("path_mapping/lib.cpp");
    VirtualFile[] files = {FILE_MAIN, FILE_SHARED, FILE_UNUSED, FILE_ASM, FILE_ASM_MASM, FILE_OC, FILE_CLASS1, FILE_FOO, FILE_PATH_MAPPING_LIB_CPP};
    // getFields returns only public fields. Of these, only the LINE_ ones are filled; the FILE_
    // fields are excluded by the prefix check.
    for (Field field : CidrDebugProjectMarkup.class.getFields()) {
      if (!field.getName().startsWith("LINE_")) continue;
      try {
        field.setInt(this, findMarker(files, field.getName()));
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static int findMarker(@Nullable VirtualFile @NotNull [] files, @NotNull String marker) throws IOException {
    // The word boundaries keep LINE_VALUES from matching a line marked LINE_VALUES_BEGIN, because
    // the underscore that follows is a word character.
    Pattern pattern = Pattern.compile("\\b" + marker + "\\b");
    for (VirtualFile file : files) {
      if (file == null) continue;
      // The contents are decoded as UTF-8 and split on line terminators, so i is the 0-based line
      // number. The first matching line wins, and a file with no match falls through to the next
      // file.
      List<String> lines = new String(file.contentsToByteArray(), StandardCharsets.UTF_8).lines().toList();
      for (int i = 0; i < lines.size(); i++) {
        if (pattern.matcher(lines.get(i)).find()) return i;
      }
    }
    // -1 means that no existing file contains the marker.
    return -1;
  }
}
