/*
 * Gives one session its own set of the ten DAOs, built from the configurations that DaoMaster
 * registered. The constructor clones each shared DaoConfig and sets its identity scope to the
 * requested type. It then wraps each config in a DAO bound to this session and registers that DAO
 * under its entity class, so the generic session methods can route by entity type. clear empties
 * every identity cache at once, and the getters return the same DAO instances for the session's
 * lifetime.
 */
package com.component.model.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session giving access to all DAOs of the schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the master's configurations; each holds this session's identity scope,
     * so caches are not shared between sessions.
     */
    private final DaoConfig accountInfoBoDaoConfig;
    private final DaoConfig aTypeBookListEntityDaoConfig;
    private final DaoConfig aTypeListEntityDaoConfig;
    private final DaoConfig bookCategoryEntityDaoConfig;
    private final DaoConfig budgetBoDaoConfig;
    private final DaoConfig categoryEntityDaoConfig;
    private final DaoConfig listItemBODaoConfig;
    private final DaoConfig newCategaryEntityDaoConfig;
    private final DaoConfig subCategoryBoDaoConfig;
    private final DaoConfig updateTimeBoDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters.
     */
    private final AccountInfoBoDao accountInfoBoDao;
    private final ATypeBookListEntityDao aTypeBookListEntityDao;
    private final ATypeListEntityDao aTypeListEntityDao;
    private final BookCategoryEntityDao bookCategoryEntityDao;
    private final BudgetBoDao budgetBoDao;
    private final CategoryEntityDao categoryEntityDao;
    private final ListItemBODao listItemBODao;
    private final NewCategaryEntityDao newCategaryEntityDao;
    private final SubCategoryBoDao subCategoryBoDao;
    private final UpdateTimeBoDao updateTimeBoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map entry untouched, so another session gets a fresh cache.
        // A DAO class absent from the map makes get return null and clone throw a
        // NullPointerException.
        accountInfoBoDaoConfig = daoConfigMap.get(AccountInfoBoDao.class).clone();
        // IdentityScopeType.Session attaches an entity cache to this config; None keeps no cache,
        // so every load builds a new object.
        accountInfoBoDaoConfig.initIdentityScope(type);

        aTypeBookListEntityDaoConfig = daoConfigMap.get(ATypeBookListEntityDao.class).clone();
        aTypeBookListEntityDaoConfig.initIdentityScope(type);

        aTypeListEntityDaoConfig = daoConfigMap.get(ATypeListEntityDao.class).clone();
        aTypeListEntityDaoConfig.initIdentityScope(type);

        bookCategoryEntityDaoConfig = daoConfigMap.get(BookCategoryEntityDao.class).clone();
        bookCategoryEntityDaoConfig.initIdentityScope(type);

        budgetBoDaoConfig = daoConfigMap.get(BudgetBoDao.class).clone();
        budgetBoDaoConfig.initIdentityScope(type);

        categoryEntityDaoConfig = daoConfigMap.get(CategoryEntityDao.class).clone();
        categoryEntityDaoConfig.initIdentityScope(type);

        listItemBODaoConfig = daoConfigMap.get(ListItemBODao.class).clone();
        listItemBODaoConfig.initIdentityScope(type);

        newCategaryEntityDaoConfig = daoConfigMap.get(NewCategaryEntityDao.class).clone();
        newCategaryEntityDaoConfig.initIdentityScope(type);

        subCategoryBoDaoConfig = daoConfigMap.get(SubCategoryBoDao.class).clone();
        subCategoryBoDaoConfig.initIdentityScope(type);

        updateTimeBoDaoConfig = daoConfigMap.get(UpdateTimeBoDao.class).clone();
        updateTimeBoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, because each constructor takes its
        // config and this session.
        accountInfoBoDao = new AccountInfoBoDao(accountInfoBoDaoConfig, this);
        aTypeBookListEntityDao = new ATypeBookListEntityDao(aTypeBookListEntityDaoConfig, this);
        aTypeListEntityDao = new ATypeListEntityDao(aTypeListEntityDaoConfig, this);
        bookCategoryEntityDao = new BookCategoryEntityDao(bookCategoryEntityDaoConfig, this);
        budgetBoDao = new BudgetBoDao(budgetBoDaoConfig, this);
        categoryEntityDao = new CategoryEntityDao(categoryEntityDaoConfig, this);
        listItemBODao = new ListItemBODao(listItemBODaoConfig, this);
        newCategaryEntityDao = new NewCategaryEntityDao(newCategaryEntityDaoConfig, this);
        subCategoryBoDao = new SubCategoryBoDao(subCategoryBoDaoConfig, this);
        updateTimeBoDao = new UpdateTimeBoDao(updateTimeBoDaoConfig, this);

        // Maps each entity class to its DAO, so session calls such as insert(entity) or
        // load(Class, key) reach the right DAO. Each entity class appears once.
        registerDao(AccountInfoBo.class, accountInfoBoDao);
        registerDao(ATypeBookListEntity.class, aTypeBookListEntityDao);
        registerDao(ATypeListEntity.class, aTypeListEntityDao);
        registerDao(BookCategoryEntity.class, bookCategoryEntityDao);
        registerDao(BudgetBo.class, budgetBoDao);
        registerDao(CategoryEntity.class, categoryEntityDao);
        registerDao(ListItemBO.class, listItemBODao);
        registerDao(NewCategaryEntity.class, newCategaryEntityDao);
        registerDao(SubCategoryBo.class, subCategoryBoDao);
        registerDao(UpdateTimeBo.class, updateTimeBoDao);
    }
    
    /**
     * Empties every identity cache, so the next load reads rows from the database instead of
     * returning cached objects. Without this, rows changed outside this session come back as stale
     * cached objects. Configs created with scope None have nothing to clear.
     */
    public void clear() {
        accountInfoBoDaoConfig.clearIdentityScope();
        aTypeBookListEntityDaoConfig.clearIdentityScope();
        aTypeListEntityDaoConfig.clearIdentityScope();
        bookCategoryEntityDaoConfig.clearIdentityScope();
        budgetBoDaoConfig.clearIdentityScope();
        categoryEntityDaoConfig.clearIdentityScope();
        listItemBODaoConfig.clearIdentityScope();
        newCategaryEntityDaoConfig.clearIdentityScope();
        subCategoryBoDaoConfig.clearIdentityScope();
        updateTimeBoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor, the same instance for the whole session.
     */
    public AccountInfoBoDao getAccountInfoBoDao() {
        return accountInfoBoDao;
    }

    public ATypeBookListEntityDao getATypeBookListEntityDao() {
        return aTypeBookListEntityDao;
    }

    public ATypeListEntityDao getATypeListEntityDao() {
        return aTypeListEntityDao;
    }

    public BookCategoryEntityDao getBookCategoryEntityDao() {
        return bookCategoryEntityDao;
    }

    public BudgetBoDao getBudgetBoDao() {
        return budgetBoDao;
    }

    public CategoryEntityDao getCategoryEntityDao() {
        return categoryEntityDao;
    }

    public ListItemBODao getListItemBODao() {
        return listItemBODao;
    }

    public NewCategaryEntityDao getNewCategaryEntityDao() {
        return newCategaryEntityDao;
    }

    public SubCategoryBoDao getSubCategoryBoDao() {
        return subCategoryBoDao;
    }

    /**
     * Like the other getters, it never creates a DAO, so every caller in this session shares this
     * DAO's identity cache.
     */
    public UpdateTimeBoDao getUpdateTimeBoDao() {
        return updateTimeBoDao;
    }

}
