// Stand-in for the Niagara station's OrionCursor: walks the rows a select found.
package com.tridium.orion;

import java.util.Iterator;
import java.util.List;

public final class OrionCursor
{
  private final Iterator<Object> rows;
  private Object current;

  OrionCursor(List<Object> rows)
  {
    this.rows = rows.iterator();
  }

  public boolean next()
  {
    current = rows.hasNext() ? rows.next() : null;
    return current != null;
  }

  public Object get() { return current; }

  public void close() {}
}
