function id<T>(x: T): T { return x; }
var v = id("s");
