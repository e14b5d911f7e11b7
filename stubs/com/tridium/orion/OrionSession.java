// Stand-in for the Niagara station's OrionSession: records kept in memory under their BUuid.
package com.tridium.orion;

import com.tridium.orion.sql.PropertyValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.util.BUuid;

public final class OrionSession
{
  private final Map<BUuid, Object> records = new LinkedHashMap<>();

  public void put(BUuid uuid, Object record) { records.put(uuid, record); }

  /** The record of {@code type} under {@code uuid}, or null. */
  public Object read(Class<?> type, BUuid uuid)
  {
    Object record = records.get(uuid);
    return type.isInstance(record) ? record : null;
  }

  /** The records of {@code type} that {@code match} holds for (all of them when null), in put order. */
  public OrionCursor select(Class<?> type, PropertyValue match)
  {
    List<Object> rows = new ArrayList<>();
    for (Object record : records.values())
      if (type.isInstance(record) && (match == null || match.matches(record))) rows.add(record);
    return new OrionCursor(rows);
  }
}
