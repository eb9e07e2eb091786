// WebGL: declarations for the IDE, not run.
function WebGLRenderingContext() {}
WebGLRenderingContext.prototype.clearColor = function (red, green, blue, alpha) {};
WebGLRenderingContext.prototype.clear = function (mask) {};
WebGLRenderingContext.prototype.createShader = function (type) {};
WebGLRenderingContext.prototype.createProgram = function () {};
WebGLRenderingContext.prototype.drawArrays = function (mode, first, count) {};
WebGLRenderingContext.prototype.COLOR_BUFFER_BIT = 0x4000;
