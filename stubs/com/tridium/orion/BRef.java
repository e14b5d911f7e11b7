// Stand-in for the Niagara station's BRef: a reference to a record, or to none.
package com.tridium.orion;

public final class BRef
{
  private final Object record;

  private BRef(Object record)
  {
    this.record = record;
  }

  /** A reference to {@code record}; null gives an unbound reference. */
  public static BRef make(Object record) { return new BRef(record); }

  public boolean isBound() { return record != null; }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BRef && ((BRef)o).record == record;
  }

  @Override
  public int hashCode() { return System.identityHashCode(record); }
}
