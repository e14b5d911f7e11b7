// Stand-in for the Niagara station's BUuid: a record's id, equal by value.
package javax.baja.util;

import java.util.UUID;

public final class BUuid
{
  private final UUID uuid;

  public BUuid(UUID uuid)
  {
    this.uuid = uuid;
  }

  public long getMostSignificant() { return uuid.getMostSignificantBits(); }

  public long getLeastSignificant() { return uuid.getLeastSignificantBits(); }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BUuid && ((BUuid)o).uuid.equals(uuid);
  }

  @Override
  public int hashCode() { return uuid.hashCode(); }

  @Override
  public String toString() { return uuid.toString(); }
}
