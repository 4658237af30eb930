package com.torbedor.base.router;

import com.torbedor.router.api.IProvider;
import com.torbedor.utils.dao.CollectionItem;

/**
 * Stand-in for the reading app's bookshelf service interface, which the bookshelf plug-in
 * implements and the router hands out.
 */
public interface IBookShelfProvider extends IProvider {
    /** True once the collection is on the shelf. */
    boolean addToBookshelf(CollectionItem item);
}
