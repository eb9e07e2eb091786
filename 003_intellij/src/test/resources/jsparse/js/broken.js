var first = 1;
var second = (first + ;
function ok() { return first * 2; }
if (first) { ok() ok(); }
var last = ok();
) ok();
