/*
 * Stands in for the bookshelf service of the app's short-story bookshelf plug-in, which is not
 * here: addToBookshelf puts the collection on the app's shelf, the collection table of DBAdapter.
 */
package com.torbedor.stub.bookshelf;

import com.torbedor.base.router.IBookShelfProvider;
import com.torbedor.utils.dao.CollectionItem;
import com.torbedor.utils.dao.DBAdapter;

public class BookShelfProviderImpl implements IBookShelfProvider {
    @Override
    public boolean addToBookshelf(CollectionItem item) {
        return DBAdapter.getInstance().insertCollection(item);
    }
}
