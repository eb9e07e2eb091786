// A function whose file the path mapping tests copy elsewhere.
int path_mapping_f() {
  int result = 42; // LINE_PATH_MAPPING_F
  return result;
}
