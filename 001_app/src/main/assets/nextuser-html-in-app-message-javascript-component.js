(function () {
    var css = atob('%s');
    if (css) {
        var style = document.createElement('style');
        style.appendChild(document.createTextNode(css));
        document.head.appendChild(style);
    }
})();
