var n = 42;
var s = "text";
class P {}
var p = new P();
var d = describe(1);
var rec = {a: 1, a: "x", b: true};
rec;
