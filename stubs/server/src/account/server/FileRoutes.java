// Stand-in for the app's backend server: placeholder.
package account.server;

final class FileRoutes {
    static final String FILES = "files";

    static void register(StubServer s) {
    }

    static Reply serveFile(StubServer s, Call c) {
        return Reply.error(404, "文件不存在").status(404);
    }
}
