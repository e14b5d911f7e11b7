/*
 * Turns a swipe the station has already resolved into an AccessEventDef, reading the reader
 * record, the person and that person's badges through the given OrionSession. resolve drives the
 * flow. It drops swipes at readers with no assignment, takes the holder UNID from the person UUID,
 * and picks the badge through swipedBadgeOf. It reads the credential UNID from the badge
 * description marker. When no badge gave a credential, it tries decodeUnknownRead on the raw read
 * and then falls back to the raw string itself. All methods are static, and the only shared state
 * is the logger.
 */
package z9.open.niagara.evt;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;
import com.tridium.orion.sql.PropertyValue;
import com.tridiumx.entsec.access.orion.BAccReaderRec;
import com.tridiumx.entsec.access.orion.BBadge;
import com.tridiumx.entsec.access.orion.BPerson;
import com.tridiumx.entsec.access.orion.BWiegandFormat;

import java.util.UUID;

import javax.baja.util.BUuid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import z9.open.niagara.identity.SyncId;
import z9.open.niagara.identity.SyncType;

/**
 * Map a locally-resolved swipe to the upload-side {@link AccessEventDef}: name the Niagara-side
 * door ({@code stationName/assignment}), find the person's swiped badge, decode the card
 * facility+credential, and take the credential UNID from the {@code z9flex:cred=} marker (and the
 * holder UNID from the person's UUID). A 0 {@code credUnid} means "no marker".
 */
public final class OrionEventResolver
{
  private static final Logger log = LoggerFactory.getLogger(OrionEventResolver.class);

  /**
   * Only static helpers live here, so no instances are made.
   */
  private OrionEventResolver() {}

  /**
   * @param rawCard       the raw card read, or null; only consulted to identify a card with no
   *                      credential attribution against the station's Wiegand formats
   * @param swipedBadgeId the badge id of the swiped card, matched against
   *                      {@code BBadge.getBadgeId()}; when it matches no badge the credential comes
   *                      from the first badge (see {@link #swipedBadgeOf})
   * @return the fully-populated def, or null when the reader is not mapped to a door
   */
  public static AccessEventDef resolve(OrionSession session,
                                       AccessActivity activity,
                                       BUuid readerUuid,
                                       BUuid personUuid,
                                       String rawCard,
                                       String swipedBadgeId,
                                       long timeMillis)
  {
    BAccReaderRec rec = (BAccReaderRec)session.read(BAccReaderRec.ORION_TYPE, readerUuid);
    // A missing record and an empty assignment are both treated as "not mapped", and callers get
    // null rather than an event.
    if (rec == null || rec.getAssignment() == null || rec.getAssignment().length() == 0)
    {
      log.info("swipe {} at reader {} dropped -- reader is not mapped to an uploaded door",
        activity, readerUuid);
      return null;
    }

    String assignment = rec.getAssignment();
    // For example, station "S1" with assignment "Door3" gives "S1/Door3".
    String niagaraId  = rec.getStationName() + "/" + assignment;

    // These defaults let an event still be built when the person or badge is unknown; a credUnid
    // of 0 stands for "no marker".
    int credUnid = 0;
    int facility = 0;
    int holderUnid = 0;
    String first = "";
    String last  = "";
    String cred  = "";

    if (personUuid != null)
    {
      // The holder UNID is set from the UUID alone, so it is filled even when the person record
      // below is missing; any negative unpack result is clamped to 0.
      holderUnid = Math.max(0,
        SyncId.unpackUnid(new UUID(personUuid.getMostSignificant(),
                                   personUuid.getLeastSignificant()),
                          SyncType.CRED_HOLDER));

      BPerson person = (BPerson)session.read(BPerson.ORION_TYPE, personUuid);
      if (person == null)
      {
        log.info("swipe {} at '{}': person {} not found in Orion -- no credential attribution",
          activity, niagaraId, personUuid);
      }
      else
      {
        first = person.getFirstName();
        last  = person.getLastName();
        BBadge badge = swipedBadgeOf(session, person, swipedBadgeId, activity, niagaraId);
        if (badge == null)
        {
          log.info("swipe {} at '{}': person {} owns no badge in Orion -- no credential attribution",
            activity, niagaraId, personUuid);
        }
        else
        {
          // A null credential becomes "", so a badge without a credential still triggers the
          // raw-read fallback below, which may then overwrite facility.
          cred     = badge.getCredential() == null ? "" : badge.getCredential();
          facility = parseIntSafe(badge.getFacilityCode());
          // credUnid is set only here from the badge; the raw-read fallback never sets it, so
          // unknown cards always report 0.
          credUnid = credUnidFromMarker(badge.getBDescription());
        }
      }
    }

    // unknown-card fallback: when no credential was attributed but the raw read is present,
    // decode facility+credential against the station's Wiegand formats so the event still
    // names the credential that was swiped
    if (cred.isEmpty() && rawCard != null && rawCard.trim().length() > 0)
    {
      String raw = rawCard.trim();
      BBadge decoded = decodeUnknownRead(session, raw);
      if (decoded != null)
      {
        cred     = decoded.getCredential() == null ? "" : decoded.getCredential();
        facility = parseIntSafe(decoded.getFacilityCode());
        log.debug("swipe {} at '{}': unknown card raw read '{}' decoded to credential '{}' facility {}",
          activity, niagaraId, raw, cred, facility);
      }
      // This covers both no decode and a decode whose credential is null or empty; facility keeps
      // whatever value it already had.
      if (cred.isEmpty())
      {
        // no format matched -- report the raw read as the credential
        cred = raw;
        log.debug("swipe {} at '{}': raw read '{}' matched no Wiegand format -- reporting the raw read",
          activity, niagaraId, raw);
      }
    }

    return new AccessEventDef(activity, niagaraId, assignment, credUnid, cred, facility,
      holderUnid, first, last, timeMillis);
  }

  /**
   * Which of {@code person}'s badges the swipe matched.
   *
   * <p>The swiped badge id is compared (case-insensitively, trimmed) with each owned badge's
   * {@code BBadge.getBadgeId()}; a match picks the correct card for a person holding several.
   * When the swiped badge id matches no owned badge, the first badge is used, with a warning
   * when the person owns more than one, since that attribution may be the wrong card.
   */
  private static BBadge swipedBadgeOf(OrionSession session,
                                      BPerson person,
                                      String swipedBadgeId,
                                      AccessActivity activity,
                                      String niagaraId)
  {
    // A null or blank id becomes "", which never matches, so the loop just returns the first
    // badge.
    String wanted = swipedBadgeId == null ? "" : swipedBadgeId.trim();
    BBadge first = null;
    int n = 0;
    OrionCursor c = session.select(BBadge.ORION_TYPE,
                                   new PropertyValue(BBadge.owner, BRef.make(person)));
    try
    {
      while (c.next())
      {
        BBadge b = (BBadge)c.get();
        n++;
        // "First" means the first row in the cursor's order, which is whatever order select
        // returns.
        if (first == null) first = b;
        if (wanted.length() > 0 && b.getBadgeId() != null
            && wanted.equalsIgnoreCase(b.getBadgeId().trim()))
        {
          log.debug("swipe {} at '{}': attributed to the entsec-matched badge id '{}' (credential '{}')",
            activity, niagaraId, wanted, b.getCredential());
          // Returning from inside the try still runs the finally, so the cursor is closed on the
          // match path too.
          return b;
        }
      }
    }
    finally
    {
      c.close();
    }

    // The loop runs to the end here, so n counts every owned badge; one badge is used silently,
    // and no badges gives null.
    if (first != null && n > 1)
      log.warn("swipe {} at '{}': swiped badge id '{}' matched none of the person's {} badges "
             + "-- attributing from the first badge (credential '{}'), which may be the wrong card",
        activity, niagaraId, wanted, n, first.getCredential());
    return first;
  }

  /**
   * Identify a card the station did not match by running the station's own decoder over its raw
   * read. Returns the best-guess {@link BBadge} (facility + credential populated) or null when
   * no Wiegand format in the station accepts the read or decoding fails.
   */
  private static BBadge decodeUnknownRead(OrionSession session, String rawRead)
  {
    try
    {
      BBadge[] badges = BWiegandFormat.getUnknownBadgeInfo(rawRead, session);
      if (badges == null || badges.length == 0) return null;
      // Only the first entry of the returned array is considered.
      BBadge b = badges[0];
      BRef fmt = b.getWiegandFormat();
      // An unbound format reference counts the same as no format matching.
      if (fmt == null || !fmt.isBound()) return null;  // no format accepted the read
      return b;
    }
    catch (Throwable t)
    {
      // a malformed/unexpected read must never break the swipe path -- degrade to raw fallback
      log.warn("unknown-card raw read '{}' failed to decode against the station's Wiegand formats", rawRead, t);
      return null;
    }
  }

  /** Parse an int, returning 0 on null/blank/non-numeric input. */
  static int parseIntSafe(String s)
  {
    if (s == null) return 0;
    try
    {
      // Trimming lets " 12 " parse to 12. An empty string, "12a" or an out-of-range value such as
      // "99999999999" throws NumberFormatException and so yields 0.
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * Recover the credential UNID embedded as the leading {@code z9flex:cred=N} token in the badge
   * b_description, or 0 when absent.
   */
  static int credUnidFromMarker(String bDescription)
  {
    String prefix = "z9flex:cred=";
    // The marker must begin the description exactly, with the same case; text after it is ignored.
    if (bDescription == null || !bDescription.startsWith(prefix)) return 0;
    int i = prefix.length();
    int j = i;
    while (j < bDescription.length() && Character.isDigit(bDescription.charAt(j))) j++;
    return parseIntSafe(bDescription.substring(i, j));
  }
}
