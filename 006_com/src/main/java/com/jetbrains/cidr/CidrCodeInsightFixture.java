package com.jetbrains.cidr;

/**
 * The code-insight fixture of a C/C++ test case (editing and resolving in the test project); the test cases of this
 * build use none.
 */
public interface CidrCodeInsightFixture {
}
