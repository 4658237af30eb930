/*
 * Maps each cache policy to the integer request type passed on by getRequstType, with
 * CACHE_THEN_NET taking the default 11.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

public enum CacheMode
{
  CACHE_THEN_NET,  CACHE_ELSE_NET,  CACHE_ONLE,  NET_ONLY;
  
  public final int getRequstType()
  {
    switch (this)
    {
    case CACHE_ONLE: 
      return 1;
    case NET_ONLY: 
      return 10;
    case CACHE_ELSE_NET: 
      return 13;
    default: 
      return 11;
    }
  }
}
