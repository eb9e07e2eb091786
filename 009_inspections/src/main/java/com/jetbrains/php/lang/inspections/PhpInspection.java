package com.jetbrains.php.lang.inspections;

import com.intellij.codeInspection.LocalInspectionTool;

/**
 * The base of the PHP inspections: local inspections, registered for the PHP language, that check a PHP file through a
 * PhpElementVisitor.
 */
public abstract class PhpInspection extends LocalInspectionTool {
}
