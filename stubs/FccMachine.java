// Stand-in for the cash machine's SOAP web service, to run the library and its tests without a
// machine. It answers status requests only: java stubs/FccMachine.java PORT CODE...
// Each StatusRequest gets result 0 and the next CODE, the last one repeating; anything else gets a
// SOAP Fault with HTTP 500.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FccMachine {

    public static void main(String[] args) throws Exception {
        int[] next = {1};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown request</faultstring></soap:Fault>";
            int httpStatus = 500;
            if (exchange.getRequestMethod().equals("POST") && request.contains("StatusRequest")) {
                String code = args[Math.min(next[0]++, args.length - 1)];
                body = "<StatusResponse result=\"0\"><Status><Code>" + code + "</Code></Status></StatusResponse>";
                httpStatus = 200;
            }
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(httpStatus, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.out.println("FccMachine listening on http://localhost:" + args[0] + "/");
    }
}
