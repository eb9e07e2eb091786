// A shared library of the test program.
int shared_main(int argc, char **argv) {
  int result = argc; // LINE_SHARED_MAIN_BEGINNING
  return result > 0 && argv != 0 ? 0 : 1;
}
