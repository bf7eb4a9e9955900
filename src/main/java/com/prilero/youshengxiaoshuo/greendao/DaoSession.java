/*
 * Builds one session over a greenDAO database by cloning each of the three DAO configs from the
 * shared map, giving each clone its own identity scope, building a DAO on it and registering that
 * DAO under its entity class. Callers then reach the DAOs through the getters, or use the two
 * history methods, which go straight to the history DAO.
 */
package com.prilero.youshengxiaoshuo.greendao;

import com.prilero.youshengxiaoshuo.bean.DetailBean;
import com.prilero.youshengxiaoshuo.bean.HisToryItem;
import com.prilero.youshengxiaoshuo.bean.response.ChapterListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;
import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chapterListBeanDaoConfig;
    private final DaoConfig detailBeanDaoConfig;
    private final DaoConfig hisToryItemDaoConfig;

    private final ChapterListBeanDao chapterListBeanDao;
    private final DetailBeanDao detailBeanDao;
    private final HisToryItemDao hisToryItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session;
        // setting it on the map's shared config would give every session the same cache. If the
        // map has no entry for the class, get returns null and clone throws NullPointerException.
        chapterListBeanDaoConfig = daoConfigMap.get(ChapterListBeanDao.class).clone();
        chapterListBeanDaoConfig.initIdentityScope(type);

        detailBeanDaoConfig = daoConfigMap.get(DetailBeanDao.class).clone();
        detailBeanDaoConfig.initIdentityScope(type);

        hisToryItemDaoConfig = daoConfigMap.get(HisToryItemDao.class).clone();
        hisToryItemDaoConfig.initIdentityScope(type);

        chapterListBeanDao = new ChapterListBeanDao(chapterListBeanDaoConfig, this);
        detailBeanDao = new DetailBeanDao(detailBeanDaoConfig, this);
        hisToryItemDao = new HisToryItemDao(hisToryItemDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic entity methods
        // find the right table from the object's class.
        registerDao(ChapterListBean.class, chapterListBeanDao);
        registerDao(DetailBean.class, detailBeanDao);
        registerDao(HisToryItem.class, hisToryItemDao);
    }

    public ChapterListBeanDao getChapterListBeanDao() {
        return chapterListBeanDao;
    }

    public DetailBeanDao getDetailBeanDao() {
        return detailBeanDao;
    }

    public HisToryItemDao getHisToryItemDao() {
        return hisToryItemDao;
    }

    /*
     * Other names callers use: the history DAO's load and insertOrReplaceInTx called on the
     * session itself.
     */

    public HisToryItem load(long bookId) {
        // Looks the row up by its primary key; greenDAO's load returns null when no row has that
        // key.
        return hisToryItemDao.load(bookId);
    }

    /**
     * All items are written in one transaction, and an item whose key already exists replaces that
     * row instead of adding a second one.
     */
    public void insertOrReplaceInTx(List<HisToryItem> items) {
        hisToryItemDao.insertOrReplaceInTx(items);
    }
}
