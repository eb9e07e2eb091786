function Winged(name) { this.name = name; }
function Bird(name) { Winged.call(this, name); }
