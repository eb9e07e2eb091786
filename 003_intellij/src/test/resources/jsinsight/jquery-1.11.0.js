window.jQuery = window.$ = function (selector) {};
