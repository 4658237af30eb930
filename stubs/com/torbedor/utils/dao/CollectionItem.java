package com.torbedor.utils.dao;

/**
 * Stands in for the reading app's shelf collection (com.torbedor.utils.dao.CollectionItem): one
 * row of the shelf's collection table.
 */
public class CollectionItem {
    public String collectionId;
    public String collectionName;
    public String coverPath;
}
