// Stand-in for the app's backend server: placeholder.
package account.server;

final class BookRoutes {
    static void register(StubServer s) {
    }
}
