// Asks the console servlet whether the server's connections use SSL and shows the answer.
function showSSL() {
    var r = new XMLHttpRequest();
    r.open("GET", "?action=is_ssl", false);
    r.send();
    document.getElementById("ssl").innerHTML = "SSL: " + (r.responseText.charAt(0) == "y" ? "on" : "off");
}
