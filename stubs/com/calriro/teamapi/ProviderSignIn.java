/*
 * Stand-in for the outside sign-in pages the app sends a person to (Slack's and Microsoft's
 * authorize pages, and Google's sign-in behind Google Play services), served by TeamApiServer
 * under /oauth/. There is nothing to sign in with: GET shows a plain form that asks who signs in
 * (the e-mail); posting it redirects to the request's redirect_uri with a one-time code, which the
 * team API's code exchanges turn back into that e-mail (email(code)).
 */
package com.calriro.teamapi;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

class ProviderSignIn {
    /** Shown forms, by the id in their action, to the redirect_uri they came with; codes to their e-mail. */
    private final Map<String, String> forms = new HashMap<>(), codes = new HashMap<>();

    synchronized void handle(HttpExchange ex) throws IOException {
        String html = null;
        if (ex.getRequestMethod().equals("GET")) {
            String id = TeamApiServer.secret();
            forms.put(id, TeamApiServer.params(ex.getRequestURI().getRawQuery()).get("redirect_uri"));
            html = "<!DOCTYPE html>\n<title>Sign in</title>\n<form method=\"post\" action=\"/oauth/" + id + "\">"
                    + "<label>Who signs in? <input type=\"email\" name=\"email\" required></label> <button>Sign in</button></form>\n";
        } else {
            String redirect = forms.remove(ex.getRequestURI().getPath().replaceFirst("^/oauth/", ""));
            String email = TeamApiServer.params(new String(ex.getRequestBody().readAllBytes(), UTF_8)).get("email");
            if (redirect != null && email != null) {
                String code = TeamApiServer.secret();
                codes.put(code, email);
                ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
            }
        }
        TeamApiServer.send(ex, html != null ? 200 : ex.getResponseHeaders().containsKey("Location") ? 302 : 400,
                "text/html; charset=utf-8", html == null ? null : html.getBytes(UTF_8));
    }

    /** The e-mail a code was given for, once; null for an unknown or used code. */
    synchronized String email(String code) {
        return codes.remove(code);
    }
}
