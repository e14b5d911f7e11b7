package z9.open.niagara.identity;

import java.util.UUID;

/**
 * A synced record's UUID carries its {@link SyncType} code in the most significant 64 bits and its
 * UNID (0 to {@code Integer.MAX_VALUE}) in the least significant 64 bits.
 */
public final class SyncId
{
  private SyncId() {}

  /** The UNID that {@code uuid} carries for {@code type}, or -1 when it is no such UUID. */
  public static int unpackUnid(UUID uuid, SyncType type)
  {
    long unid = uuid.getLeastSignificantBits();
    if (uuid.getMostSignificantBits() != type.code || unid < 0 || unid > Integer.MAX_VALUE)
      return -1;
    return (int)unid;
  }
}
