package z9.open.niagara.identity;

/**
 * The kind of a synced record; its code fills the most significant 64 bits of the record's UUID.
 */
public enum SyncType
{
  CRED_HOLDER(1);

  final long code;

  SyncType(long code)
  {
    this.code = code;
  }
}
