/*
 * Builds an in-memory session with two readers, one person, her two badges and one 26-bit Wiegand
 * format, then prints what OrionEventResolver.resolve gives for three swipes: a known badge, an
 * unknown raw card, and a reader with no door.
 */
package z9.open.niagara.evt;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionSession;
import com.tridiumx.entsec.access.orion.BAccReaderRec;
import com.tridiumx.entsec.access.orion.BBadge;
import com.tridiumx.entsec.access.orion.BPerson;
import com.tridiumx.entsec.access.orion.BWiegandFormat;

import java.util.UUID;

import javax.baja.util.BUuid;

/**
 * The caller's part: fills a stand-in station and resolves three swipes. The tests use the same
 * station.
 */
public final class OrionEventResolverExample
{
  /**
   * Random each run; only equality within the session matters, since lookups go by BUuid value.
   */
  static final BUuid DOOR3 = new BUuid(UUID.randomUUID());
  static final BUuid UNASSIGNED = new BUuid(UUID.randomUUID());
  /** The CRED_HOLDER UUID of UNID 42. */
  static final BUuid ADA = new BUuid(new UUID(1, 42));
  /** A 26-bit read of facility 12, card 4660 (the first and last bits are parity). */
  static final String RAW_26 = "0" + "00001100" + "0001001000110100" + "1";

  static OrionSession station()
  {
    OrionSession session = new OrionSession();
    session.put(DOOR3, new BAccReaderRec("S1", "Door3"));
    // An empty assignment marks a reader with no door; the tests expect resolve to return null for
    // it.
    session.put(UNASSIGNED, new BAccReaderRec("S1", ""));
    BPerson ada = new BPerson("Ada", "Lovelace");
    session.put(ADA, ada);
    session.put(new BUuid(UUID.randomUUID()),
      new BBadge(BRef.make(ada), "B-1", "1001", "12", "first card", null));
    session.put(new BUuid(UUID.randomUUID()),
      new BBadge(BRef.make(ada), "B-2", "2002", "34", "z9flex:cred=77 second card", null));
    // 26 bits with facility in bits 1 to 8 and card in bits 9 to 24, the layout RAW_26 is written
    // in.
    session.put(new BUuid(UUID.randomUUID()), new BWiegandFormat(26, 1, 8, 9, 16));
    return session;
  }

  public static void main(String[] args)
  {
    OrionSession session = station();
    // All three swipes share one timestamp.
    long now = System.currentTimeMillis();
    System.out.println("Ada's second badge at Door3: "
      + OrionEventResolver.resolve(session, AccessActivity.GRANTED, DOOR3, ADA, null, "B-2", now));
    System.out.println("unknown card at Door3:       "
      + OrionEventResolver.resolve(session, AccessActivity.DENIED, DOOR3, null, RAW_26, null, now));
    System.out.println("unassigned reader:           "
      + OrionEventResolver.resolve(session, AccessActivity.GRANTED, UNASSIGNED, ADA, null, "B-2", now));
  }
}
