// Stand-in for the app's backend server: starts the replacement server on its own.
package account.server;

/**
 * Starts the server on 127.0.0.1. Port: system property {@code server.port}, else the first
 * argument, else 8360. It runs until the process is stopped.
 */
public final class Main {

    public static final int DEFAULT_PORT = 8360;

    public static void main(String[] args) throws Exception {
        String setting = System.getProperty("server.port");
        if (setting == null && args.length > 0) {
            setting = args[0];
        }
        int port = setting == null || setting.isEmpty() ? DEFAULT_PORT : Integer.parseInt(setting.trim());
        StubServer server = StubServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        server.log().line("listening on http://127.0.0.1:" + server.port() + "/ (stop with Ctrl+C)");
    }

    private Main() {
    }
}
