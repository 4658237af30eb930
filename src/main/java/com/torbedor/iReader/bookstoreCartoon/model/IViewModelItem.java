/*
 * Base type whose defaults report no block id, no block name, no block position and model type 0
 * until a subclass overrides them.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

public abstract class IViewModelItem
{
  public String getBlockId()
  {
    return null;
  }
  
  public String getBlockName()
  {
    return null;
  }
  
  public String getBlockPos()
  {
    return null;
  }
  
  public int getModelType()
  {
    return 0;
  }
}
