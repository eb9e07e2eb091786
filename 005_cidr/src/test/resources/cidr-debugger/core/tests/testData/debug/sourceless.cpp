// A function without debug information (compiled with -g0) that throws.
#include <stdexcept>

extern "C" void sourceless_throw() { throw std::runtime_error("thrown without sources"); }
