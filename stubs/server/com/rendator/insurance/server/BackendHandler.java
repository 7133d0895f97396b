/*
 * Part of the stand-in backend replacement (see BackendServer): hands each request of one port to
 * BackendServer.serve.
 */
package com.rendator.insurance.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class BackendHandler implements HttpHandler {
    final boolean payPort;

    BackendHandler(boolean payPort) {
        this.payPort = payPort;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        BackendServer.serve(ex, payPort);
    }
}
