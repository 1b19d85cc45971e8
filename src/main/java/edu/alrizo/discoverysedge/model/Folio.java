/*
 * Keeps a folio's catalog and entitlement fields and its reading position, and dispatches changes
 * as PropertyChange lists through the inherited changed signal. Keyed setters accept the folio's
 * own key or the library model's, so an operation owned by either can modify it. The articles load
 * lazily from the article table, ordered by index and linked back to this folio. persist and
 * unpersist carry on to the articles. The constructor from a descriptor starts with an empty
 * article list and applies the descriptor without dispatching.
 */
package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import edu.alrizo.discoverysedge.debug.log.DpsLog;
import edu.alrizo.discoverysedge.debug.log.DpsLogCategory;
import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;
import edu.alrizo.discoverysedge.library.model.LibraryModel;
import edu.alrizo.discoverysedge.library.operation.BaseFolioDownload;
import edu.alrizo.discoverysedge.model.vo.FolioDescriptor;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * An issue of the magazine: what the catalog says of it, its entitlement, and its installed
 * content (the articles). A folio of the library also accepts the library model's key.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl<Folio>
{
    /**
     * Resolved through the provider on each key check.
     */
    @Inject
    static Provider<LibraryModel> _libraryModel;

    @DatabaseField
    private String _productId;
    @DatabaseField
    private String _magazineTitle;
    @DatabaseField
    private String _folioNumber;
    @DatabaseField
    private Date _date;
    @DatabaseField
    private String _price;
    @DatabaseField
    private boolean _free;
    @DatabaseField
    private boolean _stage;
    @DatabaseField
    private boolean _viewable;
    @DatabaseField
    private String _entitlementType;
    @DatabaseField
    private String _subscriberId;
    @DatabaseField
    private String _subscriberType;
    @DatabaseField
    private String _previewUrl;
    @DatabaseField
    private String _volumeId;
    @DatabaseField
    private boolean _rightBinding;
    @DatabaseField
    private SupportedOrientations _orientation = SupportedOrientations.BOTH;
    @DatabaseField
    private int _focusIndex;
    /**
     * True by default, so a folio stays persistent until an update finds it missing from the
     * catalog.
     */
    @DatabaseField
    private boolean _shouldPersist = true;

    /**
     * Null for a folio read from the database until its articles are first asked for.
     */
    private List<Article> _articles;

    /**
     * For the database.
     */
    Folio()
    {
    }

    Folio(FolioDescriptor descriptor)
    {
        super(descriptor.id);
        _articles = new ArrayList<Article>();
        // The change list is thrown away; the fields are set just as an update would set them.
        apply(descriptor, new ArrayList<PropertyChange<Folio>>());
    }

    public static Dao<Folio, String> getDao() throws SQLException
    {
        return _persistenceManager.getDao(Folio.class);
    }

    @Override
    public boolean validateKey(ModificationKey key)
    {
        // The folio's own key is checked first. Either key grants modification, so the library's
        // operations can change a folio whose own key is held by another operation.
        return super.validateKey(key) || _libraryModel.get().validateKey(key);
    }

    /**
     * Applies the values the descriptor carries (its null fields are left alone) and dispatches
     * the changes.
     *
     * @return whether anything changed.
     */
    public boolean updateWith(ModificationKey key, FolioDescriptor descriptor)
    {
        requireKey(key);
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        // The fields change under the folio's lock, and listeners are called only after the lock
        // is released.
        synchronized (this)
        {
            apply(descriptor, changes);
        }
        dispatchChanges(changes);
        // Also false when every descriptor field was null or equal to the current value.
        return !changes.isEmpty();
    }

    private void apply(FolioDescriptor descriptor, List<PropertyChange<Folio>> changes)
    {
        // change keeps the old value when the new one is null. Example: with _price "1.99", a null
        // descriptor price keeps "1.99", while "2.99" sets "2.99" and records one change. _stage,
        // _viewable, _volumeId and _focusIndex are never set from a descriptor.
        _productId = change(changes, "productId", _productId, descriptor.productId);
        _magazineTitle = change(changes, "magazineTitle", _magazineTitle, descriptor.magazineTitle);
        _folioNumber = change(changes, "folioNumber", _folioNumber, descriptor.folioNumber);
        _date = change(changes, "date", _date, descriptor.date);
        _price = change(changes, "price", _price, descriptor.price);
        _free = change(changes, "free", _free, descriptor.free);
        _entitlementType = change(changes, "entitlementType", _entitlementType, descriptor.entitlementType);
        _subscriberId = change(changes, "subscriberId", _subscriberId, descriptor.subscriberId);
        _subscriberType = change(changes, "subscriberType", _subscriberType, descriptor.subscriberType);
        _previewUrl = change(changes, "previewUrl", _previewUrl, descriptor.previewUrl);
        _rightBinding = change(changes, "rightBinding", _rightBinding, descriptor.rightBinding);
        _orientation = change(changes, "orientation", _orientation, descriptor.orientation);
    }

    public void setViewable(ModificationKey key, boolean viewable)
    {
        // set checks the key and dispatches only when the value differs.
        _viewable = set(key, "viewable", _viewable, viewable);
    }

    public void setVolumeId(ModificationKey key, String volumeId)
    {
        _volumeId = set(key, "volumeId", _volumeId, volumeId);
    }

    /**
     * A folio that should not persist is deleted when the library next loads from the database, at
     * the next start, unless it is installed.
     */
    public void setShouldPersist(ModificationKey key, boolean shouldPersist)
    {
        _shouldPersist = set(key, "shouldPersist", _shouldPersist, shouldPersist);
    }

    /**
     * The reading position is the reader's, not the model's: it needs no key.
     */
    public void setScrollPosition(ScrollPosition position)
    {
        // Only the focus index is kept. No change is dispatched, and the index reaches the
        // database only at the next persist.
        _focusIndex = position.getFocusIndex();
    }

    public boolean shouldPersist()
    {
        return _shouldPersist;
    }

    public boolean isDownloading()
    {
        // True only while the current state changing operation is a folio download; any other
        // operation, or none, gives false.
        return getCurrentStateChangingOperation() instanceof BaseFolioDownload;
    }

    public String getProductId()
    {
        return _productId;
    }

    public String getMagazineTitle()
    {
        return _magazineTitle;
    }

    public String getFolioNumber()
    {
        return _folioNumber;
    }

    public Date getDate()
    {
        return _date;
    }

    public String getPrice()
    {
        return _price;
    }

    public boolean isFree()
    {
        return _free;
    }

    public boolean isStage()
    {
        return _stage;
    }

    public boolean isViewable()
    {
        return _viewable;
    }

    public String getEntitlementType()
    {
        return _entitlementType;
    }

    public String getSubscriberId()
    {
        return _subscriberId;
    }

    public String getSubscriberType()
    {
        return _subscriberType;
    }

    public String getPreviewUrl()
    {
        return _previewUrl;
    }

    public String getVolumeId()
    {
        return _volumeId;
    }

    public boolean isRightBinding()
    {
        return _rightBinding;
    }

    public SupportedOrientations getOrientation()
    {
        return _orientation;
    }

    public ScrollPosition getScrollPosition()
    {
        // Built afresh from the stored index on each call.
        return new ScrollPosition(_focusIndex);
    }

    /**
     * The articles in reading order.
     */
    public synchronized List<Article> getArticles()
    {
        // Loads once. After a database failure, the empty list is kept, so later calls do not try
        // again.
        if (_articles == null)
        {
            _articles = new ArrayList<Article>();
            try
            {
                for (Article article : _persistenceManager.getDao(Article.class).queryBuilder().orderBy("articleIndex", true)
                        .where().eq("folio_id", _localStorageId).query())
                {
                    // Articles read from the database are linked back to this folio object.
                    article.setFolio(this);
                    _articles.add(article);
                }
            }
            catch (SQLException e)
            {
                DpsLog.e(DpsLogCategory.DATABASE, e, "Could not read the articles of folio %s", _id);
            }
        }
        return _articles;
    }

    /**
     * The folio's parts by id.
     */
    public Map<String, FolioPart<?>> getPartsMap()
    {
        // The linked map keeps reading order. For a duplicate article id, the later article
        // replaces the earlier one but keeps its place.
        Map<String, FolioPart<?>> parts = new LinkedHashMap<String, FolioPart<?>>();
        for (Article article : getArticles())
        {
            parts.put(article.getId(), article);
        }
        return parts;
    }

    synchronized void addArticle(Article article)
    {
        // Going through getArticles means a folio from the database loads its stored articles
        // before the new one is appended.
        getArticles().add(article);
    }

    /**
     * Persists the folio and its articles.
     */
    @Override
    public void persist() throws SQLException
    {
        // The folio row goes first, then each article. A failing article stops the rest and the
        // exception propagates.
        super.persist();
        for (Article article : getArticles())
        {
            article.persist();
        }
    }

    @Override
    public void unpersist() throws SQLException
    {
        // Articles are deleted before the folio row, the reverse of persist.
        for (Article article : getArticles())
        {
            article.unpersist();
        }
        super.unpersist();
    }
}
