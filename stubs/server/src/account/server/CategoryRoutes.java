// Stand-in for the app's backend server: placeholder.
package account.server;

final class CategoryRoutes {
    static void register(StubServer s) {
    }
}
