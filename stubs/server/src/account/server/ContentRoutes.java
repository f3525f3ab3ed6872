// Stand-in for the app's backend server: placeholder.
package account.server;

final class ContentRoutes {
    static void register(StubServer s) {
    }
}
