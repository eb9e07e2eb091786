var point = {x: 1, y: 2, move: function (dx) { return this.x + dx; }};
function printPoint(p) { return p.x; }
/**
 * @param {Date} when
 * @param {string} note
 */
function schedule(when, note) { return note + when; }
var today = new Date();
point.m;
pri;
schedule(tod);
whi;
