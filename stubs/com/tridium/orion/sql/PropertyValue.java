// Stand-in for the Niagara station's PropertyValue: a select's "property equals value" condition.
package com.tridium.orion.sql;

import java.util.function.Function;

public final class PropertyValue
{
  private final Function<Object, Object> property;
  private final Object value;

  public PropertyValue(Function<Object, Object> property, Object value)
  {
    this.property = property;
    this.value = value;
  }

  public boolean matches(Object record)
  {
    return value.equals(property.apply(record));
  }
}
