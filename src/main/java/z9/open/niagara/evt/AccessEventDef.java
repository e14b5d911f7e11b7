/*
 * Holds one resolved swipe as public final fields, set once by the constructor and printed on one
 * line by toString.
 */
package z9.open.niagara.evt;

/**
 * The upload-side access event that {@link OrionEventResolver} builds from a swipe. A 0
 * {@code credUnid} means the badge carried no credential marker.
 */
public final class AccessEventDef
{
  public final AccessActivity activity;
  public final String niagaraId;
  public final String assignment;
  public final int credUnid;
  public final String cred;
  /**
   * Kept as a number; the tests expect the badge's facility code text "34" to arrive here as 34.
   */
  public final int facility;
  public final int holderUnid;
  public final String first;
  public final String last;
  public final long timeMillis;

  /**
   * The arguments follow the field order, and several neighbours share a type (String or int), so
   * swapping two of them still compiles.
   */
  public AccessEventDef(AccessActivity activity, String niagaraId, String assignment, int credUnid,
                        String cred, int facility, int holderUnid, String first, String last,
                        long timeMillis)
  {
    this.activity = activity;
    this.niagaraId = niagaraId;
    this.assignment = assignment;
    this.credUnid = credUnid;
    this.cred = cred;
    this.facility = facility;
    this.holderUnid = holderUnid;
    this.first = first;
    this.last = last;
    this.timeMillis = timeMillis;
  }

  @Override
  public String toString()
  {
    // String fields are wrapped in single quotes, so a null one prints as 'null'.
    return "AccessEventDef{activity=" + activity + ", niagaraId='" + niagaraId
      + "', assignment='" + assignment + "', credUnid=" + credUnid + ", cred='" + cred
      + "', facility=" + facility + ", holderUnid=" + holderUnid + ", first='" + first
      + "', last='" + last + "', timeMillis=" + timeMillis + "}";
  }
}
