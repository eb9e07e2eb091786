function setMode(mode: "on") { return mode; }
setMode("off");
setMode("on");
