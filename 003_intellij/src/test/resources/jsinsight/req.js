var m = require("./m");
