// Stand-in for the app's backend server: the names of paths the app's IAllRequest calls that its callers don't spell out.
package account.server;

/** Paths named by the app's Retrofit interface (the rest are written where they are served). */
final class Paths {
    static final String LAUNCH = "app/launch";
    static final String INNER_AD = "app/ad/inner";
    static final String AD_BY_TYPE = "app/ad/list";
    static final String REBATE_JS = "app/rebate/js";
    static final String EXPORT_MAIL = "app/account/exportExcel";

    static final String BOOK_LIST = "app/account/bookList";
    static final String BOOK_ADD = "app/account/addBook";
    static final String BOOK_UPDATE = "app/account/updateBook";
    static final String BOOK_DELETE = "app/account/deleteBook";
    static final String BOOK_SORT = "app/account/sortBook";
    static final String BOOK_JOIN = "app/account/joinBook";

    static final String USER_ITEMS = "app/account/userItemList";
    static final String FUND_LIST = "app/account/fundAccount";
    static final String FUND_ADD = "app/account/addFundAccount";
    static final String FUND_UPDATE = "app/account/updateFundAccount";

    static final String CLASSIC_CATEGORIES = "app/account/bookCategory";
    static final String NEW_CATEGORIES = "app/book/category";
    static final String DELETE_CATEGORY = "app/book/deleteCategory";
    static final String ADD_PRIMARY = "app/book/addCategory";
    static final String ADD_SUB = "app/book/addSubCategory";
    static final String UPDATE_SUB = "app/book/updateSubCategory";
    static final String DELETE_SUB = "app/book/delSubCategory";
    static final String SORT_SUB = "app/book/sortSubCategory";

    static final String LOGOUT = "app/user/logout";
    static final String BIND_PHONE = "app/user/bindPhone";
    static final String SALT = "app/user/initlogin";

    private Paths() {
    }
}
