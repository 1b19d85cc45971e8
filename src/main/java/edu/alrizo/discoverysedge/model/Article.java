package edu.alrizo.discoverysedge.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import edu.alrizo.discoverysedge.model.vo.ArticleDescriptor;
import edu.alrizo.discoverysedge.utils.ModificationKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An article of a folio: its folder holds its own manifest, which the article parse reads into
 * the title and the content page.
 */
@DatabaseTable(tableName = "article")
public class Article extends FolioPart<Article>
{
    @DatabaseField(columnName = "articleIndex")
    private int _index;
    @DatabaseField
    private String _rootPath;
    @DatabaseField
    private String _title;
    @DatabaseField
    private String _contentPage;

    /**
     * For the database.
     */
    Article()
    {
    }

    Article(Folio folio, String id, int index, File root)
    {
        super(folio, id);
        _index = index;
        _rootPath = root.getAbsolutePath();
    }

    public File getRoot()
    {
        return new File(_rootPath);
    }

    public String getTitle()
    {
        return _title;
    }

    /**
     * @return the content page's file, or null before the article is parsed.
     */
    public File getContentPage()
    {
        return _contentPage == null ? null : new File(getRoot(), _contentPage);
    }

    public void updateWith(ModificationKey key, ArticleDescriptor descriptor)
    {
        requireKey(key);
        List<PropertyChange<Article>> changes = new ArrayList<PropertyChange<Article>>();
        synchronized (this)
        {
            _title = change(changes, "title", _title, descriptor.title);
            _contentPage = change(changes, "contentPage", _contentPage, descriptor.contentPage);
        }
        dispatchChanges(changes);
    }
}
