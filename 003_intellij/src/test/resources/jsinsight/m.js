export function area(r) { return r * r; }
export var unit = "cm";
