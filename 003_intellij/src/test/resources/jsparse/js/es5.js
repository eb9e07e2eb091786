/** Counts the words of a text. */
function count(text, re) {
  var words = {}, list = text.split(re || /\s+/g);
  outer:
  for (var i = 0; i < list.length; i++) {
    for (var w in words) {
      if (w === list[i]) { words[w]++; continue outer; }
    }
    words[list[i]] = 1;
  }
  return words;
}

var util = {
  name: "util",
  get size() { return this.items.length; },
  items: [1, 2.5, 'three', [4]],
  parse: function (s) {
    try {
      return JSON.parse(s);
    } catch (e) {
      throw new Error("bad: " + e.message);
    } finally {
      log(s);
    }
  }
};
var ratio = a / b / 2, matched = /a\/b[/]/i.test(util.name) ? !done : typeof x === "undefined";
switch (ratio) {
  case 0: break;
  default: do { ratio--; } while (ratio > 1);
}
