// XMLHttpRequest: declarations for the IDE, not run.
function XMLHttpRequest() {}
XMLHttpRequest.prototype.open = function (method, url, async) {};
XMLHttpRequest.prototype.send = function (body) {};
XMLHttpRequest.prototype.setRequestHeader = function (name, value) {};
XMLHttpRequest.prototype.readyState = 0;
XMLHttpRequest.prototype.status = 0;
XMLHttpRequest.prototype.responseText = "";
XMLHttpRequest.prototype.onreadystatechange = function () {};
