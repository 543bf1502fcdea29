/*
 * Checks that ExampleService keeps the complete records it has already read when a later record in
 * the answer is cut short. A throwaway HTTP server on a free loopback port serves one fixed JSON
 * answer, and the JVM's HTTP proxy properties send the service's plain-HTTP request to it. The
 * finally block stops the server and clears the properties, so later tests in the same JVM are not
 * routed there.
 */
package com.cylafen.model;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleServiceTest {

    @Test
    public void malformedAnswerKeepsTheExamplesGatheredSoFar() throws Exception {
        // The first record has all four fields (sentence, host, url, translation) and the second
        // has only one, so the test expects only the first back.
        byte[] answer = "[[[[\"猫が好きです。\",\"host\",\"url\",\"ฉันชอบแมว\"],[\"broken\"]]],[]]"
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            List<ExampleSentence> examples = new ExampleService().getExampleAPI("猫", "ja", "th", "", null);
            assertEquals(1, examples.size());
            assertEquals("猫が好きです。", examples.get(0).sentence);
            assertEquals("ฉันชอบแมว", examples.get(0).translate);
        } finally {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
