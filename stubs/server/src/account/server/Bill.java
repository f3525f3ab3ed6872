// Stand-in for the app's backend server: placeholder.
package account.server;

final class Bill {
}
