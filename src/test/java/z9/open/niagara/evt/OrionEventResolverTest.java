/*
 * Checks OrionEventResolver.resolve against the example station. It covers the reader-to-door
 * lookup, badge choice by a trimmed, case-insensitive id with fallback, the holder UNID taken from
 * the person UUID, raw-card decoding, and the marker and integer parsers.
 */
package z9.open.niagara.evt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static z9.open.niagara.evt.OrionEventResolverExample.*;

import com.tridium.orion.OrionSession;

import java.util.UUID;

import javax.baja.util.BUuid;

import org.junit.jupiter.api.Test;

class OrionEventResolverTest
{
  /**
   * JUnit Jupiter makes a new instance for each test by default, so each test gets a fresh
   * session.
   */
  private final OrionSession session = station();

  /**
   * Fixes the activity at GRANTED and the time at 5 so each test varies only the reader, person
   * and card inputs.
   */
  private AccessEventDef swipe(BUuid reader, BUuid person, String rawCard, String badgeId)
  {
    return OrionEventResolver.resolve(session, AccessActivity.GRANTED, reader, person, rawCard,
      badgeId, 5L);
  }

  @Test
  void resolvesTheSwipedBadgeAtTheDoor()
  {
    // " b-2 " still picks badge B-2, so the id is trimmed and compared without case.
    AccessEventDef e = swipe(DOOR3, ADA, null, " b-2 ");
    assertEquals(AccessActivity.GRANTED, e.activity);
    assertEquals("S1/Door3", e.niagaraId);
    assertEquals("Door3", e.assignment);
    assertEquals("2002", e.cred);
    assertEquals(34, e.facility);
    assertEquals(77, e.credUnid);
    assertEquals(42, e.holderUnid);
    assertEquals("Ada", e.first);
    assertEquals("Lovelace", e.last);
    assertEquals(5L, e.timeMillis);
  }

  @Test
  void readersWithNoDoorGiveNull()
  {
    // A reader missing from the session and a reader with an empty assignment both give null.
    assertNull(swipe(new BUuid(UUID.randomUUID()), ADA, null, "B-2"));
    assertNull(swipe(UNASSIGNED, ADA, null, "B-2"));
  }

  @Test
  void unmatchedBadgeIdFallsBackToTheFirstBadge()
  {
    // B-9 matches no badge, so resolve falls back to B-1, the first badge in put order, which has
    // no marker.
    AccessEventDef e = swipe(DOOR3, ADA, null, "B-9");
    assertEquals("1001", e.cred);
    assertEquals(12, e.facility);
    assertEquals(0, e.credUnid);
  }

  @Test
  void holderUnidComesFromTheUuidAlone()
  {
    // UUID(1, 7) carries type code 1 and UNID 7, but no person is stored under it, so names and
    // cred come out empty.
    AccessEventDef e = swipe(DOOR3, new BUuid(new UUID(1, 7)), null, null);
    assertEquals(7, e.holderUnid);
    assertEquals("", e.first);
    assertEquals("", e.last);
    assertEquals("", e.cred);
    // A random UUID's high bits are almost never 1, so no UNID is unpacked and the result is 0.
    assertEquals(0, swipe(DOOR3, new BUuid(UUID.randomUUID()), null, null).holderUnid);
  }

  @Test
  void unknownCardIsDecodedByAFormatOrReportedRaw()
  {
    // The padded read is trimmed, then decoded by the 26-bit format: facility bits 00001100 give
    // 12 and card bits 0001001000110100 give 4660.
    AccessEventDef e = swipe(DOOR3, null, " " + RAW_26 + " ", null);
    assertEquals("4660", e.cred);
    assertEquals(12, e.facility);
    assertEquals(0, e.credUnid);
    // No format has 4 bits, so the read is reported as the cred text unchanged.
    assertEquals("1011", swipe(DOOR3, null, "1011", null).cred);
    // Not a string of bits at all, yet it is still reported raw rather than failing.
    assertEquals("12ab", swipe(DOOR3, null, "12ab", null).cred);
  }

  @Test
  void markerAndNumberParsing()
  {
    assertEquals(12, OrionEventResolver.credUnidFromMarker("z9flex:cred=12 x"));
    // The marker must be lowercase, and a string without it gives 0.
    assertEquals(0, OrionEventResolver.credUnidFromMarker("Z9FLEX:cred=12"));
    assertEquals(0, OrionEventResolver.credUnidFromMarker("badge 12"));
    assertEquals(12, OrionEventResolver.parseIntSafe(" 12 "));
    assertEquals(0, OrionEventResolver.parseIntSafe("12a"));
    // A value past the int range gives 0, just like text that is not a number.
    assertEquals(0, OrionEventResolver.parseIntSafe("99999999999"));
  }
}
