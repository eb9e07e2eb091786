var n = 42;
var s = "text";
class P {}
var p = new P();
var d = describe(1);
