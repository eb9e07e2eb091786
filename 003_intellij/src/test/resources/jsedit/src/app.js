var greeting = "Hello";
//# sourceMappingURL=app.js.map
