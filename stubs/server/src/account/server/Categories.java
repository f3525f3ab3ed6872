// Stand-in for the app's backend server: placeholder.
package account.server;

final class Categories {
    static void fillDefaults(Store st, Store.Book b) {
    }
}
