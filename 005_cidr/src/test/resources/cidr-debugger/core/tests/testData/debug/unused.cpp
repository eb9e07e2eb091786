// A file that is not compiled.
int unused() { return 0; }
